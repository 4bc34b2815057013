/*
 * Shows one prediction market for a subject and lets the user pick a team through a confirmation
 * dialog, along with progress, errors, the current pick and its result, and vote shares. The state
 * lives in remembered holders. The composable reads them through delegates and passes the holders
 * themselves to helpers such as kingMarketPolling, chooseKingTeam and KingMarketConfirmButton,
 * which can then write to them. Fetching runs in an effect keyed on retry, refresh version,
 * language and lifecycle, and only while the screen is at least STARTED. A one-second clock feeds
 * canPick, so the pick controls can close while the screen is open.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import java.time.Instant
import kotlinx.coroutines.delay

/**
 * With champion true, teams are laid out two per row and each share comes from the teams' own vote
 * counts. Otherwise teams sit one per row, with shares from the separate audience data and an
 * audience section above them.
 */
@Composable
internal fun KingMarketContent(vm: PadelViewModel, subject: KingSubject, champion: Boolean) {
    val scope = rememberCoroutineScope()
    // Each holder is kept as well as its delegate because the helpers below take the MutableState
    // itself and assign to it.
    val marketState = remember { mutableStateOf<KingMarket?>(null) }
    val market by marketState
    val audienceState = remember { mutableStateOf(KingAudience()) }
    val audience by audienceState
    // Audience loading starts true only for match markets; champion mode never shows the audience
    // section.
    val audienceLoadingState = remember { mutableStateOf(!champion) }
    val audienceLoading by audienceLoadingState
    val errorState = remember { mutableStateOf<String?>(null) }
    val error by errorState
    // Starts true so the empty state below stays hidden until the first fetch has finished.
    val loadingState = remember { mutableStateOf(true) }
    val loading by loadingState
    val savingState = remember { mutableStateOf(false) }
    val saving by savingState
    val confirmTeamState = remember { mutableStateOf<KingTeam?>(null) }
    val confirmTeam by confirmTeamState
    val retryState = remember { mutableIntStateOf(0) }
    val retry by retryState
    // This counter has no delegate and is never read here; it is only shared between polling,
    // choosing and confirming.
    val operation = remember { mutableIntStateOf(0) }
    // now is read by every canPick call below, so each tick rechecks whether picks are still open.
    val nowState = remember { mutableStateOf(Instant.now()) }
    var now by nowState

    // Ticks once a second so the pick deadline stays current.
    LaunchedEffect(Unit) {
        // The loop stops when the composable leaves composition, because LaunchedEffect cancels
        // its coroutine at the delay.
        while (true) {
            now = Instant.now()
            delay(1000L)
        }
    }

    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Incrementing retry restarts the effect, which fetches at once instead of waiting out the
    // poll delay.
    LaunchedEffect(retry, vm.refreshVersion, vm.language, lifecycle) {
        // repeatOnLifecycle cancels polling when the lifecycle drops below STARTED and starts it
        // again on return.
        lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            kingMarketPolling(champion, vm, subject, savingState, operation, marketState, errorState, loadingState, audienceLoadingState, audienceState)
        }
    }

    // Local copies let the compiler smart-cast the nullable values, which delegated properties do
    // not allow.
    val current = market
    val team = confirmTeam
    // The dialog exists only while a team is held in confirmTeamState; clearing the holder removes
    // it.
    if (team != null) {
        AlertDialog(
            onDismissRequest = { clearSelectedTeam(confirmTeamState) },
            confirmButton = {
                KingMarketConfirmButton(scope, vm, subject, team, savingState, operation, errorState, confirmTeamState, marketState, nowState, current)
            },
            dismissButton = {
                TextButton(onClick = { clearSelectedTeam(confirmTeamState) }) { Text(vm.text("cancel")) }
            },
            title = {
                Text(vm.text(if (current?.pick == null) "kingConfirmPick" else "kingConfirmUpdate"))
            },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(team.title(vm.language))
                    val points = team.points
                    if (points != null) {
                        // The isolate marks keep the signed number left to right inside
                        // right-to-left text; integer() drops any fraction, so 2.5 shows as +2.
                        Text("\u2066+" + points + "\u2069 " + vm.text("points"), color = kingGold)
                    }
                }
            }
        )
    }

    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(
            vm.text(if (champion) "kingPredictChampion" else "kingPredictMatch"),
            color = kingGold,
            fontWeight = FontWeight.Bold
        )
        if (loading || saving) {
            LinearProgressIndicator(Modifier.fillMaxWidth(), color = kingGold)
        }
        val message = error
        if (message != null) {
            Text(message, color = MaterialTheme.colorScheme.error, fontSize = 13.sp)
            TextButton({ reload(retryState) }) { Text(vm.text("retry")) }
        }
        if (current != null) {
            if (current.liveScore.isNotBlank()) {
                Text(
                    vm.text("kingFinalScore") + " \u00b7 \u2066" + current.liveScore + "\u2069",
                    color = muted,
                    fontSize = 13.sp
                )
            }
            // The status string picks the message: "unavailable" means there is no market, and any
            // other closed status means the market is closed.
            if (!current.canPick(now)) {
                Text(
                    vm.text(if (current.status != "unavailable") "kingMarketClosed" else "kingNoMarket"),
                    color = muted,
                    fontSize = 13.sp
                )
            }
            val pick = current.pick
            if (pick != null) {
                val pickedTeam = current.teams.firstOrNull { it.pairId == pick.pairId }
                if (pickedTeam != null) {
                    Text(
                        vm.text("kingYourPick") + ": " + pickedTeam.title(vm.language),
                        fontWeight = FontWeight.SemiBold
                    )
                }
                Text(
                    kingPickResult(vm.language, pick.status, pick.points, pick.earned),
                    color = muted,
                    fontSize = 13.sp
                )
            }
            if (!champion) {
                Text(vm.text("kingAudienceVote"), color = kingGold, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                // The placeholder shows only while there are no shares. Loading wins over
                // available, so an ongoing fetch never shows as empty.
                if (audience.shares.isEmpty()) {
                    Text(
                        vm.text(
                            if (audienceLoading) "kingAudienceLoading"
                            else if (audience.available) "kingAudienceEmpty"
                            else "kingAudienceUnavailable"
                        ),
                        color = muted,
                        fontSize = 12.sp
                    )
                }
            }
            // A negative count means the totals are hidden, so no shares are shown.
            val totalVotes = if (current.teams.any { it.voteCount < 0 }) 0L
            else current.teams.sumOf { it.voteCount.toLong() }
            // Example: three champion teams chunk into [a, b] and [c], and the Spacer at the end
            // fills the last row so c keeps half the width.
            val columns = if (champion) 2 else 1
            current.teams.chunked(columns).forEach { row ->
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    row.forEach { rowTeam ->
                        val picked = current.pick?.pairId == rowTeam.pairId
                        val share = if (champion) {
                            if (totalVotes > 0L) Math.round(rowTeam.voteCount.toDouble() * 100 / totalVotes).toInt() else null
                        } else {
                            audience.shares[rowTeam.pairId]
                        }
                        // A team without points, the team already picked, or any team while a save
                        // runs gets a null click handler.
                        val canChoose = current.canPick(now) && rowTeam.points != null && !saving && !picked
                        KingTeamCard(
                            vm,
                            rowTeam,
                            picked,
                            share,
                            Modifier.weight(1f),
                            if (canChoose) {
                                { chooseKingTeam(vm, champion, rowTeam, current, confirmTeamState, scope, errorState, operation, savingState, subject, marketState) }
                            } else null
                        )
                    }
                    if (row.size < columns) {
                        Spacer(Modifier.weight(1f))
                    }
                }
            }
            // The sign-in prompt appears only while picks are still open and the account is signed
            // out.
            if (!vm.account.signedIn && current.canPick(now)) {
                OutlinedButton({ openAccount(vm) }, Modifier.fillMaxWidth()) {
                    Text(vm.text("kingSignInVote"))
                }
            }
        } else if (!loading && error == null) {
            EmptyState(vm, "kingNoMarket")
        }
    }
}
