/*
 * Draws one team as a rounded card: a seed label and a "your pick" check along the top, then
 * either two player portraits with names or a single team title, then optional points and share
 * lines. Whether the team is picked sets the border and gradient strength, and the card responds
 * to taps only when an action is given. All labels are looked up through model.text by key.
 */
package com.solrivex.android

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * When picked, the border is 1.5dp in kingGold instead of 1dp in KingLine, and the accent tint
 * rises from 0.12 to 0.22 alpha. A null share hides the percent line, and a null action leaves the
 * card inert.
 */
@Composable
internal fun KingTeamCard(model: PadelViewModel, team: KingTeam, picked: Boolean, share: Int?, modifier: Modifier, action: (() -> Unit)?) {
    val accent = kingAccent(model)
    // The click handler is chained after the caller's modifier, so any padding the caller passes
    // sits outside the tappable area.
    Surface(
        modifier = modifier.then(if (action != null) Modifier.clickable(onClick = action) else Modifier),
        shape = RoundedCornerShape(16.dp), color = KingCard,
        border = BorderStroke(if (picked) 1.5.dp else 1.dp, if (picked) kingGold else KingLine),
    ) {
        // Background comes before padding, so the gradient fills the whole card, including the
        // 10dp inset.
        Column(
            modifier = Modifier.background(
                Brush.verticalGradient(listOf(accent.copy(alpha = if (picked) 0.22f else 0.12f), KingCard))).padding(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // When the seed is null, the weighted Spacer still pushes the check icon to the end
            // edge.
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // Seed on the start edge, "your pick" check on the end edge.
                team.seed?.let { seed ->
                    Text(model.text("kingSeed").replace("{seed}", seed.toString()),
                        Modifier.weight(1f), color = kingGold, fontSize = 11.sp)
                } ?: Spacer(Modifier.weight(1f))
                if (picked) Icon(Icons.Outlined.CheckCircle, model.text("kingYourPick"),
                    Modifier.size(20.dp), tint = kingGold)
            }
            // Only exactly two players use the portrait layout. Any other count, including zero,
            // falls back to the title, and a blank title shows a dash.
            if (team.players.size == 2) {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(5.dp), verticalAlignment = Alignment.Top) {
                    for (player in team.players) {
                        Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.spacedBy(5.dp)) {
                            PlayerPortrait(player, model.division, 56)
                            Text(player.cardName(model.language), fontSize = 12.sp,
                                fontWeight = FontWeight.SemiBold,
                                textAlign = TextAlign.Center)
                        }
                    }
                }
            } else {
                Text(
                    team.title(model.language).ifBlank { "—" },
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                )
            }
            team.points?.let { points ->
                Text("\u2066+$points\u2069 · ${model.text("kingIfCorrect")}", fontSize = 13.sp,
                    color = accent, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            }
            // The share is shown as given, without clamping; 42 renders as "42%".
            share?.let { pct ->
                Text("\u2066${pct}%\u2069", fontSize = 12.sp, color = muted)
            }
        }
    }
}
