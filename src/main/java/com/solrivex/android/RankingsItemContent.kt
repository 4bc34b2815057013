/*
 * Renders one lazy-list row of player ranking cards from lists grouped ahead of time, giving each
 * card an equal weighted share of the row width.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class RankingsItemContent(
    private val items: List<List<Player>>,
    private val vm: PadelViewModel
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // index must be in 0 until items.size, or the lookup throws.
        val row = items[index]
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // With n cards each card gets 1/n of the width left after the 12dp gaps.
            row.forEach { PlayerRankingCard(it, vm, Modifier.weight(1f)) }
            // A lone card keeps half the width
            if (row.size == 1) Spacer(Modifier.weight(1f))
        }
    }
}
