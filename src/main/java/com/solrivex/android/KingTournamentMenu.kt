/*
 * Renders a tournament picker: an outlined button that opens a dropdown of the active tournaments,
 * and reports the chosen tournament's id through onSelect. The button shows the selected
 * tournament's name in the model's language. The file also has colour helpers for the division
 * accent and for badges, and a lazy-list extension that emits one item per standing row.
 */
package com.solrivex.android

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.UnfoldMore
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/* ------------------------------ Tournaments / Standings ------------------------------ */

@Composable
internal fun KingTournamentMenu(model: PadelViewModel, activeTournaments: List<Tournament>, selectedTournamentId: String?, onSelect: (String) -> Unit) {
    // The open flag is kept by remember, so it survives recomposition and resets if this
    // composable leaves composition.
    var open by remember { mutableStateOf(false) }
    Box {
        OutlinedButton(
            onClick = { open = true },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.outlinedButtonColors(containerColor = KingCard, contentColor = Color.White),
            border = BorderStroke(1.dp, KingLine),
        ) {
            // If the selected id is null or matches no active tournament, the label is an empty
            // string.
            val current = activeTournaments.firstOrNull { it.id == selectedTournamentId }?.name(model.language) ?: ""
            Text(current, modifier = Modifier.weight(1f), fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Start)
            Icon(imageVector = Icons.Outlined.UnfoldMore, contentDescription = null, modifier = Modifier.size(18.dp), tint = muted)
        }
        // Tapping outside the menu only closes it; onSelect is not called.
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            activeTournaments.forEach { tournament ->
                DropdownMenuItem(text = { Text(tournament.name(model.language)) }, onClick = {
                    onSelect(tournament.id)
                    open = false
                })
            }
        }
    }
}

/* ------------------------------ Shared ------------------------------ */

// Accent colour of the current division.
internal fun kingAccent(vm: PadelViewModel): Color {
    // Only the exact value "women" gets pink; every other division, including unknown ones, gets
    // purple.
    if (vm.division == "women") {
        return pink
    }
    return purple
}

internal fun kingBadgeColor(model: PadelViewModel, id: String): Color {
    return when {
        // This check must come before the "_streak" check, because "_perfect_streak" also ends
        // with "_streak": "x_perfect_streak" gets gold, while "x_streak" gets the division accent.
        id.endsWith("_perfect_streak") -> kingGold
        id.endsWith("_streak") -> kingAccent(model)
        id == "first_pick" -> KingBronze
        // Ids that match none of these cases fall back to gold.
        id in listOf("first_correct", "correct_ten") -> KingSilver
        else -> kingGold
    }
}

fun LazyListScope.kingStandingItems(rows: List<KingStanding>, content: @Composable (KingStanding) -> Unit) {
    // No key is given, so Compose tracks the items by their position in rows.
    items(rows) { row -> content(row) }
}
