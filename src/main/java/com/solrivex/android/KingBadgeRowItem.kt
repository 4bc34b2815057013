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

internal class KingBadgeRowItem(
    private val group: List<Pair<*, *>>,
    private val columns: Int,
    private val vm: PadelViewModel,
    private val badges: Map<String, JSONObject>?
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // Each item's first component must be a String id, or the cast throws.
            group.forEach { item ->
                val id = item.first as String
                // A null badge map and an id absent from it both give a null badge.
                val badge = badges?.get(id)
                // Equal weights split the row evenly among the tiles and any spacer.
                KingBadgeTile(vm, id, badge, Modifier.weight(1f))
            }
            // Keep a lone tile at half width when the grid has more than one column
            if (group.size == 1 && columns != 1) Spacer(Modifier.weight(1f))
        }
    }
}
