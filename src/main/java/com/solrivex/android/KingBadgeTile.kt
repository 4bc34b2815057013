/*
 * Renders a tappable tile for one king badge from a JSON record, deriving earned, progress and
 * active flags that drive the colour, icon, status text and progress fraction. The view model
 * supplies the language, localized strings and the badge colour. A null record still renders, in
 * muted colour with an unavailable status and no fraction. A remembered boolean state opens an
 * AlertDialog that repeats the status and progress, and the same state object is handed to the
 * dialog's confirm button.
 */
package com.solrivex.android

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.EmojiEvents
import androidx.compose.material.icons.outlined.Flag
import androidx.compose.material.icons.outlined.MyLocation
import androidx.compose.material.icons.outlined.Stars
import androidx.compose.material.icons.outlined.VerifiedUser
import androidx.compose.material.icons.outlined.WorkspacePremium
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.json.JSONObject

// Draws one king badge with its progress; tapping it opens a detail dialog.
@Composable
internal fun KingBadgeTile(vm: PadelViewModel, id: String, badge: JSONObject?, modifier: Modifier = Modifier) {
    // A null badge or a missing flag counts as not earned.
    val earned = badge?.optBoolean("earned") == true
    // An earned badge reads its target instead of its progress, so it shows a full fraction such
    // as 5 / 5. This is null only when the badge is null.
    val progress = badge?.integer(if (earned) "target" else "progress")
    // A badge with progress 0 that is not earned stays inactive and is drawn in the muted colour,
    // while progress 1 is enough to colour it.
    val active = earned || (progress ?: 0) > 0
    val color = if (active) kingBadgeColor(vm, id) else muted
    // The MutableState is kept as an object, not only delegated, so the confirm button can receive
    // the same state that backs open.
    val detail = remember { mutableStateOf(false) }
    var open by detail
    val title = kingBadgeTitle(vm.language, id)
    val round = kingBadgeRound(vm.language, id)
    // The order matters: a missing record is reported as unavailable before the earned,
    // in-progress and locked cases are tested.
    val status = vm.text(
        when {
            badge == null -> "kingProgressUnavailable"
            earned -> "kingBadgesEarned"
            (progress ?: 0) > 0 -> "kingInProgress"
            else -> "kingLocked"
        },
    )
    // The _perfect_streak check must come before _streak, because those ids also end in _streak
    // and would otherwise get the VerifiedUser icon.
    val icon = when {
        id.endsWith("_perfect_streak") -> Icons.Outlined.Stars
        id.endsWith("_streak") -> Icons.Outlined.VerifiedUser
        id == "first_pick" -> Icons.Outlined.Flag
        id == "first_correct" -> Icons.Outlined.MyLocation
        id == "champion_double" -> Icons.Outlined.WorkspacePremium
        else -> Icons.Outlined.EmojiEvents
    }
    Surface(
        modifier = modifier.clickable { open = true },
        shape = RoundedCornerShape(14.dp),
        color = KingCard,
        border = BorderStroke(1.dp, if (active) color.copy(alpha = .44f) else KingLine),
    ) {
        Column(Modifier.padding(10.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Surface(shape = CircleShape, color = color.copy(alpha = .15f)) {
                    Icon(icon, null, tint = color, modifier = Modifier.padding(6.dp).size(18.dp))
                }
                Spacer(Modifier.width(6.dp))
                // The count falls back to 0 when there is no record, so the tile shows ×0.
                Text("×" + (badge?.optInt("count") ?: 0), fontWeight = FontWeight.Bold, fontSize = 11.sp)
            }
            Spacer(Modifier.height(6.dp))
            Text(
                title,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // Badges whose round label is empty skip this line entirely.
            if (round.isNotEmpty()) Text(
                round,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                color = color,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                status,
                color = if (active) color else muted,
                fontSize = 10.sp,
                fontWeight = if (active) FontWeight.SemiBold else FontWeight.Normal,
            )
            // The Unicode isolate marks keep a fraction such as 3 / 5 in left-to-right order
            // inside right-to-left text. The fraction is hidden when there is no record.
            if (badge != null) Text(
                "\u2066" + (progress ?: 0) + " / " + badge.integer("target") + "\u2069",
                color = muted,
                fontSize = 10.sp,
            )
        }
    }
    // The dialog is composed only while open is true, and dismissing it sets open back to false.
    if (open) AlertDialog(
        onDismissRequest = { open = false },
        confirmButton = { KingBadgeTileDetailButton(detail, vm)() },
        title = { Text(title + if (round.isNotBlank()) " · $round" else "") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text(status)
                if (badge != null) Text(
                    vm.text("kingProgress") + ": \u2066" + (progress ?: 0) + " / " + badge.integer("target") + "\u2069",
                    color = color,
                )
            }
        },
    )
}
