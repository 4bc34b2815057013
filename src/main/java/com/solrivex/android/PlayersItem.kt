/*
 * Renders a row of players as equal-width columns inside a lazy list item. Each column shows a
 * tappable portrait card, the player's name, a flag-and-rank line and a follow button. All of
 * these read shared state from the view model as they compose: language, division, favorites and
 * the busy flag.
 */
package com.solrivex.android

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

/**
 * Because invoke is an operator extension on LazyItemScope, an instance is drawn by calling it
 * inside a lazy list item block.
 */
internal class PlayersItem(private val players: List<Player>, private val vm: PadelViewModel) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Each column gets weight 1f, so two players split the width evenly after the 12dp
            // gap; an empty list leaves an empty row.
            players.forEach { player ->
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(7.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { vm.open("player", player.id, player.name(vm.language)) },
                        shape = RoundedCornerShape(16.dp),
                        color = panel,
                    ) {
                        AsyncImage(
                            model = player.portrait(vm.division),
                            contentDescription = player.name(vm.language),
                            modifier = Modifier.fillMaxWidth().height(128.dp),
                            contentScale = ContentScale.Fit,
                        )
                    }
                    Text(player.name(vm.language), fontSize = 14.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
                    // Parts that are blank are dropped before joining, so a null rank leaves just
                    // the flag, and a blank flag with rank 3 gives "#3".
                    Text(
                        listOf(countryFlag(player.country), player.rank?.let { "#$it" } ?: "")
                            .filter { it.isNotBlank() }
                            .joinToString(" "),
                        color = muted,
                        fontSize = 12.sp,
                    )
                    // Recomputed for every player on each composition from vm.favorites(), so the
                    // label follows the current favorites.
                    val following = vm.favorites().contains(player.id)
                    // vm.followingBusy is one shared flag, so while it is true every player's
                    // follow button in the row is disabled.
                    TextButton(onClick = { vm.toggleFollow(player) }, enabled = !vm.followingBusy) {
                        Text(if (following) vm.text("unfollow") else vm.text("follow"))
                    }
                }
            }
        }
    }
}
