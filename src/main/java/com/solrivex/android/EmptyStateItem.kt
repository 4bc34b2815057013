/*
 * Shows the king board's empty state, picking its text key from the board scope and the selection.
 */
package com.solrivex.android

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun EmptyStateItem(
    vm: PadelViewModel,
    boardScope: MutableState<String>,
    selected: String,
) {
    val tournamentList = boardScope.value == "tournament"
    // Only tournament scope with an empty selection uses the tournaments key; every other case
    // uses the board key.
    EmptyState(
        vm,
        if (tournamentList && selected.isEmpty()) "kingTournamentsEmpty" else "kingBoardEmpty",
    )
}
