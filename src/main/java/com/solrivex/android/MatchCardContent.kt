/*
 * Renders the body of a match card inside the caller's Column. It draws a header row with
 * category, round, status and a king-pick button, then the tournament and court lines. Next come
 * two team rows with players, set scores and live points, and footer lines for schedule, duration,
 * staleness and result. All text comes from Match accessors resolved with lang, or from vm.text,
 * so the view keeps no state of its own. isLive and isFinished decide the layout: scores appear
 * only for those matches, and the schedule appears only for the others.
 */
package com.solrivex.android

import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun ColumnScope.MatchCardContent(
    match: Match,
    lang: String,
    fresh: Boolean,
    parentStale: Boolean,
    vm: PadelViewModel
) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        CategoryBadge(match.tournament.category, vm)
        Text(match.round(lang), Modifier.weight(1f), color = muted, fontSize = 12.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
        if (match.isLive) {
            // For a live match, fresh picks a green dot with the live label; when it is false, the
            // gold stale label takes its place.
            Text(if (fresh) "● ${vm.text("live")}" else vm.text("stale"), color = if (fresh) green else gold, fontSize = 11.sp, fontWeight = FontWeight.Bold)
        } else if (match.isFinished) {
            Text(vm.text("completed"), color = muted, fontSize = 11.sp)
        }
        // A tap passes the whole match to vm.openKingPick.
        IconButton(onClick = { vm.openKingPick(match) }, modifier = Modifier.size(28.dp)) {
            KingIcon(vm)
        }
    }
    if (match.tournament.name(lang).isNotBlank()) Text(match.tournament.name(lang), fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    if (match.court.isNotBlank()) Text(match.court, color = muted, fontSize = 11.sp)
    // Slot 1 or 2 selects both team(slot) and the parallel sets1/sets2 list, and is also compared
    // against winner and serving.
    for (slot in 1..2) {
        val team = match.team(slot)
        val sets = if (slot == 1) match.sets1 else match.sets2
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(7.dp)) {
                team.forEach { player ->
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(7.dp)) {
                        PlayerPortrait(player, vm.division, 28)
                        val winner = match.winner
                        // Names are dimmed only when a winner exists and it is the other slot;
                        // with no winner, both teams stay fully white.
                        val nameColor = if (winner != null && winner != slot) Color.White.copy(alpha = 0.68f) else Color.White
                        Text(
                            player.cardName(lang).ifBlank { "—" },
                            Modifier.weight(1f).basicMarquee(),
                            color = nameColor,
                            fontSize = 13.sp,
                            fontWeight = if (winner == slot) FontWeight.SemiBold else FontWeight.Normal,
                            maxLines = 1
                        )
                        Text(countryFlag(player.country), fontSize = 13.sp)
                    }
                }
                // An empty team still shows a dash, so the slot is not left blank.
                if (team.isEmpty()) {
                    Text("—", color = muted)
                }
            }
            if (match.isLive || match.isFinished) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // At most five sets are shown, and blank entries render as a dash.
                    sets.take(5).forEach {
                        Text(
                            it.ifBlank { "—" },
                            Modifier.widthIn(min = 12.dp),
                            fontSize = 17.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                    if (match.isLive) {
                        if (match.serving == slot) {
                            Text("●", color = gold, fontSize = 8.sp)
                        }
                        // points is read in slot order, so slot 2 uses index 1; a missing entry
                        // and a blank entry both show a dash.
                        Text(match.points.getOrNull(slot - 1)?.ifBlank { "—" } ?: "—",
                            Modifier.widthIn(min = 34.dp),
                            color = MaterialTheme.colorScheme.primary,
                            fontSize = 25.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }
        // The divider is drawn only after slot 1, so it falls between the two team rows and never
        // below the last one.
        if (slot == 1) HorizontalDivider(color = Color.White.copy(alpha = .06f))
    }
    if (!match.isLive && !match.isFinished) {
        Text(match.schedule(lang), color = MaterialTheme.colorScheme.primary, fontSize = 12.sp, lineHeight = 19.sp)
    }
    // Match duration shown as hours:minutes
    match.durationSeconds?.takeIf { it > 0 }?.let { seconds ->
        Text("◷ ${seconds / 3600}:${(seconds % 3600 / 60).toString().padStart(2, '0')}", color = muted, fontSize = 11.sp)
    }
    // Shown only when this match is not fresh and parentStale is false, so a parent already marked
    // stale gets no second label here; a live match that is not fresh also shows stale in its
    // header.
    if (!fresh && !parentStale) {
        Text(vm.text("stale"), color = gold, fontSize = 11.sp)
    }
    // A null resultType means no result line is drawn.
    match.resultType(lang)?.let { result ->
        Text(result, color = gold, fontSize = 11.sp)
    }
}
