/*
 * Draws KingPublicProfileCard inside CardBox as one lazy list entry, passing the profile JSON,
 * view model, standing row and board scope through unchanged.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.json.JSONObject

internal class KingPublicProfileCardItem(
    private val data: JSONObject,
    private val vm: PadelViewModel,
    private val row: KingStanding,
    private val boardScope: String,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        CardBox { KingPublicProfileCard(data, vm, row, boardScope) }
    }
}
