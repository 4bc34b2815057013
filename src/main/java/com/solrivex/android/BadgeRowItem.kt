/*
 * Lays out one row of badge tiles, giving each badge in the group and each empty slot an equal
 * weighted share of the row width.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.json.JSONObject

internal class BadgeRowItem(
    private val group: List<Pair<*, *>>,
    private val columns: Int,
    private val vm: PadelViewModel,
    private val badges: Map<String, JSONObject>?
) {
    @Composable fun Content(scope: LazyItemScope) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            group.forEach {
                // The first element of each pair must be a String badge id or the cast throws; a
                // null badges map hands every tile null data.
                val id = it.first as String
                KingBadgeTile(vm, id, badges?.get(id), Modifier.weight(1f))
            }
            // Fill the rest of a short row with empty cells so tiles keep their width
            repeat(columns - group.size) { Spacer(Modifier.weight(1f)) }
        }
    }
}
