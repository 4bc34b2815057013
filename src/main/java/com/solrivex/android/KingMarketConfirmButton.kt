/*
 * Renders the button that saves the chosen team as the king pick, handing the shared state holders
 * to saveKingPick.
 */
package com.solrivex.android

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import java.time.Instant
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun KingMarketConfirmButton(
    scope: CoroutineScope,
    vm: PadelViewModel,
    subject: KingSubject,
    team: KingTeam,
    saving: MutableState<Boolean>,
    operation: MutableIntState,
    error: MutableState<String?>,
    pending: MutableState<KingTeam?>,
    marketState: MutableState<KingMarket?>,
    now: MutableState<Instant>,
    market: KingMarket?,
) = TextButton(
    onClick = {
        if (market != null) {
            // A tap reaches this only when the button is enabled: not saving, a market is present,
            // and canPick accepts the current time.
            scope.saveKingPick(vm, subject, market, team, saving, error, pending, marketState, operation)
        }
    },
    enabled = !saving.value && market != null && market.canPick(now.value),
) { KingMarketConfirmLabel(vm, market) }
