/*
 * Lazy list item wrapping the tournament menu. It shows the tournaments with the currently
 * selected value and writes the user's choice into the caller's selection state.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class KingLeaderboardTournamentMenuItem(
    private val vm: PadelViewModel,
    private val tournaments: List<Tournament>,
    private val selected: String,
    private val selection: MutableState<String>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        KingTournamentMenu(
            vm,
            tournaments,
            selected,
            remember(selection) { { chosen: String -> onSelectionChanged(selection, chosen) } }
        )
    }

    private companion object {
        private fun onSelectionChanged(
          selection: MutableState<String>,
          selected: String
        ) {
            selection.value = selected
        }
    }
}
