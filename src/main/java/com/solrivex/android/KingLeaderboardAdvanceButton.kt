/*
 * Full-width "show more" button for the leaderboard list. Clicking copies the pending next offset
 * into the current offset. Both values are state holders owned by the caller, so the write
 * triggers recomposition wherever the offset is read.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

internal class KingLeaderboardAdvanceButton(
    private val nextOffset: MutableState<Int?>,
    private val offset: MutableIntState,
    private val vm: PadelViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        OutlinedButton(
            onClick = remember { { advanceOffset(nextOffset, offset) } },
            modifier = Modifier.fillMaxWidth(),
            content = { KingLeaderboardShowMoreLabel(vm)(this) }
        )
    }

    private companion object {
        // Moves the current offset to the next one; the next offset must be set
        private fun advanceOffset(
          nextOffset: MutableState<Int?>,
          offset: MutableIntState
        ) {
            // A null nextOffset throws NullPointerException here. For example, with nextOffset 20
            // and offset 0, a click sets offset to 20.
            offset.intValue = nextOffset.value!!
        }
    }
}
