/*
 * Labels the confirm button with the pick text when the market or its pick is null, otherwise with
 * the update text.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.KingMarketConfirmLabel(vm: PadelViewModel, market: KingMarket?) =
    Text(vm.text(if (market?.pick == null) "kingConfirmPick" else "kingConfirmUpdate"))
