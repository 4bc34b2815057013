package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.json.JSONObject

/**
 * Lazy list item that puts the profile card content inside a CardBox. The item scope is not used.
 */
private class KingPublicProfileCardItem(
    private val data: JSONObject,
    private val vm: PadelViewModel,
    private val row: KingStanding,
    private val boardScope: String,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        CardBox { KingPublicProfileCardContent(data, vm, row, boardScope) }
    }
}
