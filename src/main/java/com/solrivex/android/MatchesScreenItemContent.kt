package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.json.JSONObject

class MatchesScreenItemContent(
    private val items: List<NationalTie>,
    private val vm: PadelViewModel,
    private val data: LoadState,
    private val wc: JSONObject?
) {
    /**
     * A missing World Cup object or availability counts as not stale, so only data.stale applies.
     */
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // The card is stale when the loaded data or the World Cup availability is stale
        NationalCard(items[index], vm, data.stale || wc?.obj("availability")?.optBoolean("stale", false) == true)
    }
}
