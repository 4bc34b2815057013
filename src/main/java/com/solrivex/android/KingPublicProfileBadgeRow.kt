/*
 * Lays out badge tiles for the given JSON objects in a single row, 8 dp apart and aligned to the
 * top, each taking an equal weighted share of the width.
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

internal class KingPublicProfileBadgeRow(
    private val pair: List<JSONObject>,
    private val vm: PadelViewModel,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Each tile receives the object's "id" value plus the whole object; with weight 1f,
            // two tiles split the row evenly.
            pair.forEach { obj ->
                KingBadgeTile(
                    vm,
                    obj.text("id"),
                    obj,
                    Modifier.weight(1f),
                )
            }
            // A lone badge keeps half the row's width.
            if (pair.size == 1) Spacer(Modifier.weight(1f))
        }
    }
}
