/*
 * Renders a padel king leaderboard as a lazy list whose sections depend on remembered local state.
 * The scope value decides whether a tournament picker or a season header appears, and the tab and
 * empty-hint callbacks write it back. Rows, error, loading and nextOffset decide which of the
 * standing rows, loading banner, retry message, empty hint and load-more item are added. Tapping a
 * standing goes through open, and a non-null selected value shows the profile dialog.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

@Composable
private fun KingLeaderboardPage(model: PadelViewModel) {
    var scope by remember { mutableStateOf("tournament") }
    var selectedTournamentId by remember { mutableStateOf("") }
    var rows by remember { mutableStateOf(emptyList<KingStanding>()) }
    var me by remember { mutableStateOf<KingStanding?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    var loading by remember { mutableStateOf(false) }
    var nextOffset by remember { mutableStateOf<Int?>(null) }
    var offset by remember { mutableIntStateOf(0) }
    var retry by remember { mutableIntStateOf(0) }
    var selected by remember { mutableStateOf<KingStanding?>(null) }

    // The model is asked with the current scope and null; its loading and error flags add to the
    // local ones when deciding on the empty hint below.
    val loadState = model.kingLeaderboardState(model.account, scope, null)
    val tournaments = model.kingTournaments
    val tournamentId = selectedTournamentId
    val season = model.kingSeason

    // Signed-out users are sent to the account page; only standings with a profile open one.
    fun open(standing: KingStanding) {
        if (!model.account.signedIn) {
            model.subpage = "account"
            return
        }
        if (standing.profileRef != null) {
            selected = standing
        }
    }

    LazyColumn {
        item {
            KingLeaderboardTabs(model, scope) { scope = it }
        }
        if (scope == "tournament" && tournaments.isNotEmpty()) {
            item {
                KingTournamentPicker(model, tournaments, tournamentId) { selectedTournamentId = it }
            }
        }
        if (scope == "season") {
            item {
                KingSeasonHeader(model, season)
            }
        }
        item {
            KingLoadStateBanner(model, loadState)
        }

        // Pin the user's own standing on top when it is not already in the list.
        me?.takeIf { rows.none { it.isMe } }?.let { standing ->
            item {
                // The pinned row shares the open handler with list rows, so signed-out users are
                // sent to the account page from it too.
                KingStandingRow(model, standing) { open(standing) }
            }
        }

        kingStandingItems(rows) { standing ->
            KingStandingRow(model, standing) { open(standing) }
        }

        if (loading) {
            item {
                KingLoadingBanner()
            }
        }
        error?.let { message ->
            item {
                MessageItem(
                    message = message,
                    onRetry = { retry++ },
                    model = model,
                )
            }
        }
        // The hint needs every load signal to be quiet, so when loadState.error is true and rows
        // is empty, the banner shows but no hint.
        if (!loading && rows.isEmpty() && error == null && !loadState.loading && !loadState.error) {
            item {
                EmptyHintItem(
                    model = model,
                    tournamentId = tournamentId,
                    onSwitchScope = { scope = it },
                )
            }
        }
        // The click reads nextOffset again when it fires; with nextOffset at 50, offset becomes
        // 50.
        if (!loading && nextOffset != null && error == null) {
            item {
                LoadMoreItem(
                    model = model,
                    onClick = { nextOffset?.let { offset = it } },
                )
            }
        }
    }

    // Dismissing clears selected, which removes the dialog on the next recomposition.
    selected?.let { standing ->
        KingProfileDialog(model, standing, onDismiss = { selected = null })
    }
}
