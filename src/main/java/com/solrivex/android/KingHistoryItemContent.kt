/*
 * Lazy list item content that renders one history entry as a card, looked up in items by index.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.json.JSONObject

internal class KingHistoryItemContent(
    private val items: List<JSONObject>,
    private val vm: PadelViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        KingHistoryCard(vm, items[index])
    }
}
