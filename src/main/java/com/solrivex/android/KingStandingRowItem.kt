package com.solrivex.android

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Same as KingStandingItem except the third KingStandingRow argument is false; a tap still opens
 * this row's public profile.
 */
@Composable
internal fun KingStandingRowItem(
    vm: PadelViewModel,
    row: KingStanding,
    publicRow: MutableState<KingStanding?>,
) = KingStandingRow(vm, row, false) { openStanding(row, vm, publicRow) }

private fun openStanding(
    standing: KingStanding,
    model: PadelViewModel,
    state: MutableState<KingStanding?>,
) = kingLeaderboardPageOpen(model, state, standing)
