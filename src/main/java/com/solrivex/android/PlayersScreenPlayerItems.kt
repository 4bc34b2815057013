/*
 * Adds one lazy item per player, each card wrapped in CardBox; an empty list adds none.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

internal fun LazyListScope.PlayersScreenPlayerItems(players: List<Player>, vm: PadelViewModel) {
    items(players) { player ->
        CardBox { PlayersScreenPlayerCard(player, vm) }
    }
}
