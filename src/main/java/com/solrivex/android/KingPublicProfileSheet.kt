/*
 * Shows another player's public King profile in a bottom sheet, alongside helpers for editing,
 * saving and sharing a profile. The sheet loads the profile in a keyed effect and checks it
 * against the current division and board. It then stores either the profile or an error text in
 * remembered state, which the list builder reads to show a spinner, a retry item or the full
 * content. Save and share set a caller-owned busy flag before launching and clear it when the
 * coroutine ends.
 */
package com.solrivex.android

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

private fun openAccountSubpage(model: PadelViewModel) {
    model.subpage = "account"
}

internal fun updateKingProfileText(state: MutableState<String>, value: String) {
    // Caps the text at 24 characters, so pasting 30 keeps the first 24. Shorter input, including
    // empty, is stored unchanged.
    state.value = value.take(24)
}

internal fun saveKingProfile(
    scope: CoroutineScope,
    busyState: MutableState<Boolean>,
    model: PadelViewModel,
    onDone: () -> Unit,
    nameState: MutableState<String>,
) {
    // Set before the coroutine starts, so the caller sees the busy flag on the next recomposition.
    busyState.value = true
    scope.launch {
        try {
            // The name is trimmed before sending, so "  king " is saved as "king". A throw here
            // skips onDone.
            model.account.kingSetUsername(nameState.value.trim())
            onDone()
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the scope stops the coroutine instead of showing up as
            // an error message.
            throw e
        } catch (e: Exception) {
            // The name state keeps what the user typed, so they can retry.
            model.message = model.errorText(e)
        } finally {
            // Busy is cleared on success and failure alike. onDone runs only after a successful save.
            busyState.value = false
        }
    }
}

internal fun launchKingProfileShare(
    model: PadelViewModel,
    scope: CoroutineScope,
    sharingState: MutableState<Boolean>,
    context: Context,
) {
    sharingState.value = true
    // Read before the share starts.
    val sessionGeneration = model.account.sessionGeneration
    scope.launch {
        try {
            // Nothing is caught here, so a failure propagates to the scope after the finally
            // clears the flag.
            shareKingProfile(model, sessionGeneration, context, sharingState)
        } finally {
            sharingState.value = false
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun KingPublicProfileSheet(
    vm: PadelViewModel,
    row: KingStanding,
    boardScope: String,
    tournamentId: String,
    year: Int,
    onDismiss: () -> Unit,
) {
    val profileState = remember { mutableStateOf<JSONObject?>(null) }
    val errorState = remember { mutableStateOf<String?>(null) }
    val retryToken = remember { mutableIntStateOf(0) }
    // Each increment of the retry counter cancels any running load and starts a new one. Clearing
    // the error first turns the retry item back into the spinner while no profile is held.
    LaunchedEffect(retryToken.intValue) {
        errorState.value = null
        try {
            // A null profileRef throws here and, like a failed check, lands in the generic catch
            // below.
            val profile = vm.account.kingPublicProfile(row.profileRef!!, vm.division)
            // The profile and its achievements must belong to the current division.
            check(
                profile.text("division") == vm.division &&
                    profile.obj("achievements").text("division") == vm.division
            )
            // In season scope, year 2024 accepts any tournament id starting "FIP-2024-". Otherwise
            // the id must match exactly.
            // At least one settled match must fall within the selected board.
            check(
                profile.rows("history").any { entry ->
                    entry.text("division") == vm.division &&
                        entry.text("status") in listOf("won", "lost") &&
                        if (boardScope == "season") entry.text("tournamentId").startsWith("FIP-$year-")
                        else entry.text("tournamentId") == tournamentId
                }
            )
            // Reached only when both checks pass. With boardScope "season" and year 2025, a "won"
            // entry with id "FIP-2025-03" qualifies, but one with "FIP-2024-03" does not.
            profileState.value = profile
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // profileState is not cleared here, so a profile loaded earlier stays on screen.
            errorState.value = vm.text("kingProfileUnavailable")
        }
    }
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = background,
    ) {
        LazyColumn(contentPadding = PaddingValues(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            kingPublicProfileSheetContent(
                model = vm,
                player = row,
                scope = boardScope,
                onDismiss = onDismiss,
                profileState = profileState,
                errorState = errorState,
                retryToken = retryToken,
            )
        }
    }
}

// The sheet's list: title and back, then the card, the earned badges and the settled picks of
// this division once the profile has loaded.
private fun LazyListScope.kingPublicProfileSheetContent(
    model: PadelViewModel,
    player: KingStanding,
    scope: String,
    onDismiss: () -> Unit,
    profileState: MutableState<JSONObject?>,
    errorState: MutableState<String?>,
    retryToken: MutableIntState,
) {
    // Added before the null check, so the title and close button also show while loading and on
    // error.
    item { KingPublicProfileTitle(model) }
    item { KingPublicProfileCloseButton(onDismiss, model)(this) }
    val profile = profileState.value
    val error = errorState.value
    if (profile == null) {
        item { if (error != null) KingPublicProfileRetryItem(error, retryToken, model) else GoldProgress() }
        // Returning early keeps the profile sections out until a profile exists.
        return
    }
    item { KingPublicProfileCardItem(profile, model, player, scope)(this) }
    item { KingPublicProfileAchievementsTitle(model)(this) }
    // A null badge map becomes empty, and only badges flagged "earned" are kept. chunked(2) turns
    // three badges into rows of two and one.
    val earned = kingAchievementBadges(profile, model.division).orEmpty().values.filter { it.optBoolean("earned") }
    if (earned.isEmpty()) item { KingPublicProfileNoBadgesText(model)(this) }
    earned.chunked(2).forEach { pair -> item { KingPublicProfileBadgeRow(pair, model)(this) } }
    item { KingPublicProfileSettledTitle(model)(this) }
    // Unlike the load check, this keeps settled picks from every tournament in the division, not
    // only the selected board.
    val settled = profile.rows("history").filter { it.text("division") == model.division && it.text("status") in listOf("won", "lost") }
    if (settled.isEmpty()) item { KingPublicProfileNoSettledText(model)(this) }
    items(settled.size) { index -> KingPublicProfileHistoryItem(settled, model)(this, index) }
}
