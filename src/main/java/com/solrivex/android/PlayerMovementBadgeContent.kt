/*
 * Wraps a player's rank movement badge in a padded box aligned to the top start, returned as
 * composable content.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Returns the lambda without running it, so the caller decides where it is composed.
 */
internal fun PlayerMovementBadgeContent(
    player: Player,
): @Composable () -> Unit = {
    Box(modifier = Modifier.padding(horizontal = 5.dp, vertical = 3.dp), contentAlignment = Alignment.TopStart) {
        RankMovementBadge(player.movement)
    }
}
