/*
 * Shows one player inside a column by handing player and vm to PlayerRow.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

@Composable
internal fun ColumnScope.PlayersScreenPlayerCard(player: Player, vm: PadelViewModel) {
    PlayerRow(player, vm)
}
