/*
 * Draws the player at a given list index as a card inside CardBox, passing no onClick argument,
 * unlike the news item.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class SearchScreenPlayerItem(val items: List<Player>, val vm: PadelViewModel) {
    @Composable
    operator fun invoke(owner: LazyItemScope, i: Int) {
        val player = items[i]
        CardBox { PlayersScreenPlayerCard(player, vm) }
    }
}
