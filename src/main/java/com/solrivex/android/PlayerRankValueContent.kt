package com.solrivex.android

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Rank cell of a player's ranking card; shows an em dash when the player has no rank.
internal fun PlayerRankValueContent(
    player: Player,
): @Composable () -> Unit = {
    Box(modifier = Modifier.size(38.dp), contentAlignment = Alignment.Center) {
        // The fixed 38.dp box keeps the cell the same size whether the rank has one digit or
        // three. The text uses the background color.
        Text(
            player.rank?.toString() ?: "\u2014",
            color = background,
            fontSize = 16.sp,
            fontWeight = FontWeight.ExtraBold,
        )
    }
}
