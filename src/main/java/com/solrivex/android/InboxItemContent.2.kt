package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.json.JSONObject

class InboxItemContent(private val items: List<JSONObject>, private val viewModel: PadelViewModel) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Captured per index so a tap opens the message shown in this card.
        val value = items[index]
        CardBox(onClick = { viewModel.openMessage(value) }) { InboxItemBody(value, viewModel) }
    }
}
