/*
 * Renders the history entry at an index as a MatchCard, passing the item cast to Match and the
 * load state's stale flag.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class HistoryItemsContent(
    private val items: List<Any?>,
    private val vm: PadelViewModel,
    private val data: LoadState,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        MatchCard(items[index] as Match, vm, data.stale)
    }
}
