/*
 * Renders a KingHistoryCard for the entry of items at the given index.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.json.JSONObject

internal class KingPublicProfileHistoryItem(
    private val items: List<Any?>,
    private val vm: PadelViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The cast means a null or non-JSONObject entry throws ClassCastException.
        KingHistoryCard(vm, items[index] as JSONObject)
    }
}
