package com.solrivex.android

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun KingStandingItem(vm: PadelViewModel, row: KingStanding, publicRow: MutableState<KingStanding?>) {
    // Passes true where KingStandingRowItem passes false; a tap opens this row's public profile.
    KingStandingRow(vm, row, true) { openStanding(row, vm, publicRow) }
}

private fun openStanding(standing: KingStanding, model: PadelViewModel, state: MutableState<KingStanding?>) {
    kingLeaderboardPageOpen(model, state, standing)
}
