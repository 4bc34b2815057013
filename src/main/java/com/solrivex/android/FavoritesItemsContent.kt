/*
 * Draws the favorite at an index: a player already in remembered gets a PlayerCard, and any other
 * id has its data loaded under "favorite:" plus the id and shown in a RemotePlayerCard.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.json.JSONObject

internal class FavoritesItemsContent(
    private val items: List<Any?>,
    private val remembered: Map<String, Player>,
    private val vm: PadelViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Every item must be an id string; any other value throws ClassCastException here.
        val id = items[index] as String
        val player = remembered[id]
        if (player != null) {
            CardBox {
                PlayerCard(vm, player)
            }
        } else {
            val json = loadData(vm, "favorite:$id") { vm.playerDataRequest(id) }.json
            // With no json or no "player" object, a stub holding only the id as both id and name
            // is shown.
            val item = json?.optJSONObject("player") ?: JSONObject().put("id", id).put("name", id)
            CardBox { RemotePlayerCard(vm, item) }
        }
    }
}
