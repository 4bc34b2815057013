/*
 * Renders a user's pick history for the current division. KingHistoryPage keeps only the "history"
 * rows whose division matches the model and lays them out in a lazy column. The refreshing flag,
 * notice and sign-in state decide whether a progress bar, a notice with retry, a sign-in prompt or
 * an empty state surround the rows. Row rendering is delegated to KingHistoryItemContent, while
 * KingHistoryCard draws one row and picks Arabic or English fields by model.language.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.json.JSONObject
import java.util.Locale

// One history row: team, opponents, tournament with round, champion pick marker and result.
@Composable internal fun KingHistoryCard(model: PadelViewModel, row: JSONObject) {
    // For "ar" the Arabic key is asked for first and the English key is passed second, and for
    // other languages the order flips.
    val name = row.text(if (model.language == "ar") "teamName" else "teamNameEn", if (model.language == "ar") "teamNameEn" else "teamName")
    val tournament = row.text(if (model.language == "ar") "tournamentName" else "tournamentNameEn", if (model.language == "ar") "tournamentNameEn" else "tournamentName")
    // The English list falls back to "opponentNames" when it is empty, while in Arabic both
    // lookups use the same key.
    val opponentValues = row.values(if (model.language == "ar") "opponentNames" else "opponentNamesEn").ifEmpty { row.values("opponentNames") }
    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = KingCard) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(name, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            // Opponents show only when there are exactly two names, so a list of one or three
            // hides this line.
            if (opponentValues.size == 2) {
                Text(opponentValues.joinToString(" / "), color = muted, fontSize = 13.sp)
            }
            // Locale.ROOT keeps the lowercasing independent of the device locale before the label
            // lookup.
            val roundName = row.text("round").lowercase(Locale.ROOT)
            val roundLabel = kingBadgeRound(model.language, roundName)
            // The separator appears only with a non-blank label, e.g. "Cup · Final" versus just
            // "Cup".
            Text(tournament + if (roundLabel.isBlank()) "" else " · $roundLabel", color = muted, fontSize = 12.sp)
            // Picks without a match are champion picks.
            if (row.text("matchId").isBlank()) {
                Text(model.text("kingChampion"), color = muted, fontSize = 12.sp)
            }
            // Missing points count as 0, while earnedPoints is passed on even when it is null.
            val points = row.integer("points") ?: 0
            Text(
                kingPickResult(model.language, row.text("status"), points, row.integer("earnedPoints")),
                color = if (row.text("status") == "won") kingGold else muted,
                fontSize = 12.sp
            )
        }
    }
}

// Lists the history rows of the current division, with optional banner, notice, sign-in prompt and empty state.
@Composable internal fun KingHistoryPage(model: PadelViewModel, history: JSONObject?, refreshing: Boolean, notice: String?) {
    // A null history yields an empty list, and rows from other divisions are dropped.
    val rawHistory = history?.let { root ->
        root.rows("history").filter { it.text("division") == model.division }
    }.orEmpty()
    LazyColumn(contentPadding = PaddingValues(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (refreshing) item(content = { GoldProgress() })
        if (notice != null) item { KingHistoryItemWithRetry(notice, model)(this) }
        if (!model.account.signedIn) item { KingHistorySignInItem(model)(this) }
        items(rawHistory.size) { index -> KingHistoryItemContent(rawHistory, model)(this, index) }
        // The empty state appears only when nothing else explains the lack of rows: not
        // refreshing, no notice, and signed in.
        if (!refreshing && rawHistory.isEmpty() && notice == null && model.account.signedIn) item { KingHistoryEmptyItem(model)(this) }
    }
}
