package com.solrivex.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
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
private fun KingLeaderboardPage(model: PadelViewModel) {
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
    var scope by rememberSaveable { mutableStateOf("tournament") }
    // The saved choice is kept per division and starts empty when the division changes.
    var storedEventId by rememberSaveable(model.division) { mutableStateOf("") }
    // Fall back to the first option when the stored id is not among the current tournaments.
    val selectedEventId = storedEventId.takeIf { stored -> allEvents.any { it.id == stored } }
        ?: allEvents.firstOrNull()?.id
        ?: ""
    // The season year follows Asia/Dubai time, not device time. Around New Year it can differ from
    // the local year. Because it is part of the key below, a change resets the board.
    val currentSeasonYear = Calendar.getInstance(TimeZone.getTimeZone("Asia/Dubai")).get(Calendar.YEAR)

    // Board state starts over whenever the board, the year, the division or the session changes.
    key(scope, selectedEventId, currentSeasonYear, model.division, model.account.sessionGeneration) {
        var rows by remember { mutableStateOf<List<KingStanding>>(emptyList()) }
        var viewer by remember { mutableStateOf<KingStanding?>(null) }
        var error by remember { mutableStateOf<String?>(null) }
        // Starts as loading whenever a fetch will run, so the empty-state card does not flash
        // before the first reply.
        var loading by remember { mutableStateOf(scope == "season" || selectedEventId.isNotBlank()) }
        var nextOffset by remember { mutableStateOf<Int?>(null) }
        var offset by remember { mutableIntStateOf(0) }
        val requestRefresh by remember { mutableIntStateOf(0) }
        var detail by remember { mutableStateOf<KingStanding?>(null) }

        LaunchedEffect(offset, requestRefresh, model.refreshVersion) {
            // With no tournament selected there is nothing to fetch, and loading already started
            // false.
            if (scope == "tournament" && selectedEventId.isBlank()) return@LaunchedEffect
            loading = true
            error = null
            try {
                val page = if (scope == "season") {
                    model.account.kingLeaderboard("season", model.division, year = currentSeasonYear, offset = offset)
                } else {
                    model.account.kingLeaderboard("tournament", model.division, selectedEventId, offset = offset)
                }
                // A reply for another division fails here and is shown as an error, not as rows. A
                // blank division in the reply counts as a match.
                check(page.text("division").ifBlank { model.division } == model.division)
                val entries = page.rows("entries").map(::KingStanding)
                // Offset 0 starts a fresh list. Later pages are merged into the rows already
                // shown.
                rows = mergeKingStandings(
                    if (offset == 0) emptyList() else rows,
                    entries,
                )
                viewer = page.optJSONObject("viewer")?.let(::KingStanding)
                // A next offset that is not past the current one is dropped. This keeps a server
                // that repeats or rewinds the cursor from offering Load more forever. For example,
                // at offset 20 a reply of 20 or 0 hides the button.
                nextOffset = page.integer("nextOffset")?.takeIf { it > offset }
            } catch (error: CancellationException) {
                throw error
            } catch (exception: Exception) {
                error = model.errorText(exception)
            } finally {
                loading = false
            }
        }

        // Copied to a local so the delegated state can be smart-cast inside the item lambdas.
        val visibleViewer = viewer
        LazyColumn(
            modifier = Modifier.testTag("kingLeaderboardList"),
            contentPadding = PaddingValues(14.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item {
                kingCardStyle {
                    Text(localizedResource(model.language, Res.string.king_leaderboard), fontWeight = FontWeight.SemiBold)
                    Text(
                        scope
                            .takeIf { it == "season" }
                            ?.let { localizedResource(model.language, Res.string.king_leaderboard_scope_season) }
                            ?: allEvents.firstOrNull { it.id == selectedEventId }?.localizedTitle(model.language)
                            ?: localizedResource(model.language, Res.string.king_leaderboard_scope_tournament),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    SingleChoiceSegmentedButtonRow(modifier = Modifier.fillMaxWidth()) {
                        SegmentedButton(selected = scope == "tournament", onClick = { scope = "tournament" }, shape = SegmentedButtonDefaults.itemShape(0, 2)) {
                            Text(localizedResource(model.language, Res.string.king_leaderboard_scope_tournament))
                        }
                        SegmentedButton(selected = scope == "season", onClick = { scope = "season" }, shape = SegmentedButtonDefaults.itemShape(1, 2)) {
                            Text(localizedResource(model.language, Res.string.king_leaderboard_scope_season))
                        }
                    }
                    allEvents.firstOrNull { it.id == selectedEventId }?.let {
                        MiniInfo(
                            it.formatType(model.language),
                            listOf(
                                localizedResource(model.language, Res.string.events_series_king),
                                it.location.takeIf(String::isNotBlank) ?: it.timezone,
                            ),
                        )
                    }
                }
            }
            // Options with an empty id get no chip, so only real tournaments can be picked.
            val selectableEvents = allEvents.filter { it.id.isNotEmpty() }
            if (scope == "tournament" && selectableEvents.isNotEmpty()) {
                item {
                    LazyRow(contentPadding = PaddingValues(horizontal = 4.dp)) {
                        items(selectableEvents, key = { it.id }) { event ->
                            FilterChip(
                                selected = selectedEventId == event.id,
                                onClick = { storedEventId = event.id },
                                label = { Text(event.shortClubName, maxLines = 1) },
                                modifier = Modifier.padding(horizontal = 4.dp),
                            )
                        }
                    }
                }
            }
            if (loading) {
                item { kingCardStyle { LoadingIndicator() } }
            }
            error?.let {
                item { kingCardStyle { Text(it, color = MaterialTheme.colorScheme.error) } }
            }
            // && binds tighter than ||. The message shows when there are no rows, and also in
            // tournament scope whenever there is no viewer entry, even if rows exist.
            if (!loading && error == null && (scope == "tournament" && visibleViewer == null || rows.isEmpty())) {
                item {
                    kingCardStyle {
                        Text(
                            when {
                                // This only happens when no option with a usable id exists.
                                scope == "tournament" && selectedEventId.isEmpty() ->
                                    localizedResource(model.language, Res.string.king_leaderboard_select_tournament)
                                scope == "season" ->
                                    localizedResource(model.language, Res.string.king_leaderboard_unavailable_season)
                                else ->
                                    localizedResource(model.language, Res.string.king_leaderboard_unavailable_tournament)
                            },
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }
            }
            visibleViewer?.let {
                item {
                    kingCardStyle {
                        KingStandingCard(it, model.language, showTitle = scope == "season", onOpen = { detail = it })
                    }
                }
            }
            // Lazy keys must be unique within the list, so merged pages must not repeat an id.
            items(rows, key = KingStanding::id) { standing ->
                KingStandingCard(standing, model.language, showTitle = scope == "season", onOpen = { detail = standing })
            }
            nextOffset?.let { next ->
                item {
                    Button(
                        onClick = {
                            offset = next
                            nextOffset = null
                            loading = true
                        },
                        enabled = !loading,
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Text(localizedResource(model.language, Res.string.load_more))
                    }
                }
            }
        }
        detail?.let { standing ->
            KingPublicProfileSheet(model, standing, scope, selectedEventId, currentSeasonYear) { detail = null }
        }
    }
}
