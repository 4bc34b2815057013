/*
 * Shows an All/Earned chip pair bound to a shared boolean flag: the flag picks the selected chip,
 * and tapping a chip rewrites the flag through onFilterSelected.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class EarnedOnlyChipsItem(
    private val vm: PadelViewModel,
    private val earnedOnly: MutableState<Boolean>
) {
    @Composable fun Content(scope: LazyItemScope) {
        val options = listOf("kingBadgesAll", "kingBadgesEarned")
        val selected = options[if (earnedOnly.value) 1 else 0]
        // Keyed on the state object, so the callback is rebuilt only when a different state is
        // passed.
        val onSelect = remember(earnedOnly) { { option: String -> onFilterSelected(earnedOnly, option) } }
        Chips(vm, options, selected, onSelect)
    }

    companion object {
        fun onFilterSelected(state: MutableState<Boolean>, option: String) {
            // Any option other than "kingBadgesEarned" clears the flag.
            state.value = option == "kingBadgesEarned"
        }
    }
}
