/*
 * Chip row that switches the leaderboard between tournament and season scope. It maps the stored
 * scope string to a chip label key and maps the chosen key back.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class KingLeaderboardBoardItem(
    private val vm: PadelViewModel,
    private val boardScope: MutableState<String>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Chips(
            vm,
            listOf("kingTournamentBoard", "kingSeason"),
            if (boardScope.value == "tournament") "kingTournamentBoard" else "kingSeason",
            remember(boardScope) { { selected: String -> onBoardScopeChange(boardScope, selected) } }
        )
    }

    private companion object {
        private fun onBoardScopeChange(
          boardScope: MutableState<String>,
          selected: String
        ) {
            // Only "kingSeason" stores "season". Any other chip key, including
            // "kingTournamentBoard", stores "tournament".
            boardScope.value = if (selected == "kingSeason") "season" else "tournament"
        }
    }
}
