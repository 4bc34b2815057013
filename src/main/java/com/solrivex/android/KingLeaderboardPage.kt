/*
 * Renders a king leaderboard that switches between one tournament's board and the current season's
 * board. The tournament list is fetched through loadData, while the chosen scope and stored
 * tournament id survive recreation through rememberSaveable. A key block resets all paging state
 * when the board's identity changes, and a LaunchedEffect then fetches pages by offset into the
 * rows that the LazyColumn shows. Child items share state holders (scope, selected id, offset,
 * detail) and write to them to drive later fetches and the profile sheet.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.CancellationException

@Composable
internal fun KingLeaderboardPage(model: PadelViewModel) {
    // Both public requests load under one key. The result feeds the tournament options and also
    // the status and empty-hint checks further down.
    val events = loadData(
        model,
        "king-board-events",
        300_000,
    ) {
        listOf(
            model.api.public("tournaments", model.division, model.language),
            model.api.public("overview", model.division, model.language),
        )
    }
    val allEvents = kingTournamentOptions(events, false)
    val scopeState = rememberSaveable { mutableStateOf("tournament") }
    val scope by scopeState
    // Keyed on division, so a division change drops the stored id and the fallback below picks
    // that division's first tournament.
    val storedEventIdState = rememberSaveable(model.division) { mutableStateOf("") }
    val storedEventId by storedEventIdState
    // Fall back to the first option when the stored id is not among the current tournaments.
    val selectedEventId = storedEventId.takeIf { stored -> allEvents.any { it.id == stored } }
        ?: allEvents.firstOrNull()?.id
        ?: ""
    // The year is read in the Asia/Dubai zone, not the device zone. At 21:00 UTC on 31 December it
    // is already the next year there, so the season board moves over four hours before UTC
    // midnight.
    val currentSeasonYear = Calendar.getInstance(TimeZone.getTimeZone("Asia/Dubai")).get(Calendar.YEAR)

    // Board state starts over whenever the board, the year, the division or the session changes, or on a refresh.
    key(scope, selectedEventId, currentSeasonYear, model.division, model.account.sessionGeneration, model.refreshVersion) {
        var rows by remember { mutableStateOf<List<KingStanding>>(emptyList()) }
        var viewer by remember { mutableStateOf<KingStanding?>(null) }
        var error by remember { mutableStateOf<String?>(null) }
        // Loading starts true only when the effect will actually fetch. In tournament scope with
        // no selected id it starts false, so the empty hint can show at once.
        var loading by remember { mutableStateOf(scope == "season" || selectedEventId.isNotBlank()) }
        // Null means there is no further page, and the advance button stays hidden.
        val nextOffsetState = remember { mutableStateOf<Int?>(null) }
        var nextOffset by nextOffsetState
        val offsetState = remember { mutableIntStateOf(0) }
        val offset by offsetState
        // Passed to RetryItem. Any change to it reruns the effect at the same offset.
        val requestRefresh = remember { mutableIntStateOf(0) }
        val detailState = remember { mutableStateOf<KingStanding?>(null) }
        var detail by detailState

        LaunchedEffect(offset, requestRefresh.intValue) {
            // Nothing is fetched until a tournament is selected.
            if (scope == "tournament" && selectedEventId.isBlank()) return@LaunchedEffect
            loading = true
            error = null
            try {
                val page = if (scope == "season") {
                    model.account.kingLeaderboard("season", model.division, season = currentSeasonYear, offset = offset)
                } else {
                    model.account.kingLeaderboard("tournament", model.division, selectedEventId, offset = offset)
                }
                // A response naming another division makes check throw. The catch below turns that
                // into the shown error. A blank division counts as a match.
                check(page.text("division").ifBlank { model.division } == model.division)
                val entries = page.rows("entries").map(::KingStanding)
                // Offset 0 replaces the list. Later offsets merge the new page into the rows
                // already shown.
                rows = mergeKingStandings(
                    if (offset == 0) emptyList() else rows,
                    entries,
                )
                viewer = page.optJSONObject("viewer")?.let(::KingStanding)
                // The next offset is kept only if it moves forward. For example, at offset 20 a
                // reply of 20 becomes null, which ends paging instead of refetching the same page.
                nextOffset = page.integer("nextOffset")?.takeIf { it > offset }
            } catch (error: CancellationException) {
                throw error
            } catch (exception: Exception) {
                error = model.errorText(exception)
            } finally {
                loading = false
            }
        }

        LazyColumn(
            modifier = Modifier.testTag("kingLeaderboardList"),
            contentPadding = PaddingValues(14.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item {
                CardBox {
                    Text(model.text("kingLeaderboard"), fontWeight = FontWeight.SemiBold)
                    Text(
                        scope
                            .takeIf { it == "season" }
                            ?.let { model.text("kingSeason") }
                            ?: allEvents.firstOrNull { it.id == selectedEventId }?.name(model.language)
                            ?: model.text("kingTournamentBoard"),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            // Each builder returns a function that is invoked with the LazyListScope receiver.
            item { KingLeaderboardBoardItem(model, scopeState)(this) }
            // The menu appears only in tournament scope and only when there are tournaments to
            // choose from.
            if (scope == "tournament" && allEvents.isNotEmpty()) {
                item { KingLeaderboardTournamentMenuItem(model, allEvents, selectedEventId, storedEventIdState)(this) }
            }
            if (scope == "season") item { KingLeaderboardSeasonHeader(model, currentSeasonYear)(this) }
            item { KingLeaderboardStatusItem(model, events)(this) }
            if (loading) item { CardBox { GoldProgress() } }
            // The viewer's own standing is pinned on top when it is not already in the list.
            viewer?.takeIf { rows.none { it.isMe } }?.let { standing ->
                item { KingStandingItem(model, standing, detailState) }
            }
            kingStandingItems(rows) { standing -> KingStandingRowItem(model, standing, detailState) }
            error?.let { message -> item { RetryItem(message, requestRefresh, model) } }
            // The empty hint needs both this page's paging state and the tournaments' load state to
            // be idle and error-free.
            if (!loading && rows.isEmpty() && error == null && !events.loading && !events.error) {
                item { EmptyStateItem(model, scopeState, selectedEventId) }
            }
            if (!loading && nextOffset != null && error == null) {
                // The button moves the offset from nextOffsetState into offsetState, which
                // restarts the effect and appends the next page.
                item { KingLeaderboardAdvanceButton(nextOffsetState, offsetState, model)(this) }
            }
        }
        // A standing item sets detailState to open the sheet, and the dismiss callback clears it.
        detail?.let { standing ->
            KingPublicProfileSheet(model, standing, scope, selectedEventId, currentSeasonYear) { detail = null }
        }
    }
}
