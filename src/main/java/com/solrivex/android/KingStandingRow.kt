/*
 * Draws one leaderboard entry as a bordered card whose colours, emphasis and tap behaviour come
 * from the standing's rank, its "me" flags and whether the account is signed in. The row works out
 * an accent and a medal colour once, then hands the medal to the private rank helper so the badge,
 * its number and the points match.
 */
package com.solrivex.android

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Medal colours for ranks 2 and 3, used alongside kingGold for rank 1.
 */
internal val KingSilver = Color(0xFFC5D6EF)
internal val KingBronze = Color(0xFFE9AB83)

// One row of the king leaderboard: rank badge, rank movement, name, points and the profile marker.
@Composable
internal fun KingStandingRow(viewModel: PadelViewModel, standing: KingStanding, me: Boolean, onClick: () -> Unit) {
    val accent = kingAccent(viewModel)
    // A null rank matches no branch, so it also takes the accent.
    val medal = when (standing.rank) { 1 -> kingGold; 2 -> KingSilver; 3 -> KingBronze; else -> accent }
    // Signed-out viewers can tap every row, while signed-in viewers can tap only rows with a
    // profile reference; the profile icon follows the same condition.
    val tappable = !viewModel.account.signedIn || standing.profileRef != null
    val rowMod = Modifier.fillMaxWidth().testTag("kingStanding").let { if (tappable) it.clickable(onClick = onClick) else it }
    // The row is highlighted when either the standing itself or the caller's me flag marks it as
    // the viewer's.
    Surface(modifier = rowMod, shape = RoundedCornerShape(12.dp),
        color = if (standing.isMe || me) accent.copy(alpha = 0.12f) else KingCard,
        border = BorderStroke(1.dp, KingLine)) {
        Row(modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Null ranks count as 0, so only ranks 1 to 3 get an opaque medal; rank 7, for
            // example, gets the medal at 15% alpha behind medal-coloured text.
            Surface(shape = RoundedCornerShape(8.dp),
                color = medal.copy(alpha = if ((standing.rank ?: 0) in 1..3) 1f else 0.15f)) {
                rankNumberText(standing, medal)
            }
            // Null deltas count as zero, so the movement badge appears only when the rank actually
            // changed.
            if ((standing.rankDelta ?: 0) != 0) RankMovementBadge(standing.rankDelta)
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(3.dp), horizontalAlignment = Alignment.Start) {
                // A blank name shows a dash instead of an empty line.
                Text(text = standing.name.ifBlank { "—" }, fontSize = 14.sp,
                    fontWeight = if (standing.isMe || me) FontWeight.Bold else FontWeight.SemiBold)
                if (standing.isMe || me) Text(text = viewModel.text("kingYou"), color = accent, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
            }
            // The directional isolate marks keep the points number laid out left to right inside
            // right-to-left text.
            Text(text = "\u2066${standing.points}\u2069", color = if ((standing.rank ?: 0) in 1..3) medal else Color.White,
                fontSize = 18.sp, fontWeight = FontWeight.Bold)
            if (tappable) Icon(imageVector = Icons.Outlined.AccountCircle, contentDescription = null, modifier = Modifier.size(16.dp), tint = muted)
        }
    }
}

// The rank on its medal: dark on the solid medal of ranks 1 to 3, medal-coloured otherwise.
@Composable
private fun rankNumberText(standing: KingStanding, medal: Color) = Text(
    text = standing.rank?.toString() ?: "—",
    modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
    color = if ((standing.rank ?: 0) in 1..3) KingCard else medal,
    fontSize = 13.sp,
    fontWeight = FontWeight.Bold,
)
