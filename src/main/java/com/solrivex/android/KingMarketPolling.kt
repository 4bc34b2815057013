/*
 * Reloads the king market into the shared state holders in a loop that ends only when its
 * coroutine is cancelled.
 */
package com.solrivex.android

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun kingMarketPolling(
    champion: Boolean,
    vm: PadelViewModel,
    subject: KingSubject,
    saving: MutableState<Boolean>,
    operation: MutableIntState,
    market: MutableState<KingMarket?>,
    error: MutableState<String?>,
    loading: MutableState<Boolean>,
    audienceLoading: MutableState<Boolean>,
    audience: MutableState<KingAudience>,
) {
    while (true) {
        readMarket(vm, subject, saving, operation, market, error, loading, audienceLoading, audience)
        // Champion subjects are polled every 10 seconds and others every 20, so a slow read
        // stretches each cycle.
        delay(if (champion) 10_000L else 20_000L)
    }
}
