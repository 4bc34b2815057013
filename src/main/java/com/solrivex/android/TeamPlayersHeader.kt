/*
 * Lazy-list heading that names a team by joining each player's name in the view model's language
 * with " / ", bold at 22sp; an empty list shows empty text.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

class TeamPlayersHeader(
    private val players: List<Player>,
    private val vm: PadelViewModel
) {
    @Composable
    operator fun LazyItemScope.invoke() { Text(players.joinToString(" / ") { it.name(vm.language) }, fontSize = 22.sp, fontWeight = FontWeight.Bold) }
}
