/*
 * Handles the user's actions on a match's pick market: clearing the chosen team, bumping a reload
 * key, choosing a team and reading the market with its audience. chooseKingTeam sends signed-out
 * users to the account page. For a champion choice it only stores the team locally; otherwise it
 * launches saveKingPick in the given scope. readMarket fetches the market, then the audience for a
 * two-team match. A shared counter and the saving flag decide whether each result is still current
 * before it is written to state.
 */
package com.solrivex.android

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

internal fun clearSelectedTeam(selectedTeam: MutableState<KingTeam?>) {
    selectedTeam.value = null
}

internal fun reload(reloadKey: MutableIntState) {
    // Only the change of value matters, so a plain increment is enough, for example 3 becoming 4.
    reloadKey.intValue = reloadKey.intValue + 1
}

internal fun chooseKingTeam(
    model: PadelViewModel,
    champion: Boolean,
    team: KingTeam,
    market: KingMarket,
    selectedTeam: MutableState<KingTeam?>,
    scope: CoroutineScope,
    error: MutableState<String?>,
    currentCounter: MutableIntState,
    busy: MutableState<Boolean>,
    subject: KingSubject,
    currentMarket: MutableState<KingMarket?>,
) {
    when {
        !model.account.signedIn -> openAccount(model)
        // A champion choice is only held in selectedTeam; nothing is saved here.
        champion -> selectedTeam.value = team
        else -> scope.saveKingPick(model, subject, market, team, busy, error, selectedTeam, currentMarket, currentCounter)
    }
}

// The match pick lies above every subpage, so it is closed to show the account page.
internal fun openAccount(model: PadelViewModel) {
    model.kingPick = null
    model.subpage = "account"
}

// Each call takes a new operation number; results of an older call are dropped.
internal suspend fun readMarket(
    model: PadelViewModel,
    subject: KingSubject,
    saving: MutableState<Boolean>,
    counter: MutableIntState,
    market: MutableState<KingMarket?>,
    error: MutableState<String?>,
    loading: MutableState<Boolean>,
    audienceLoading: MutableState<Boolean>,
    audience: MutableState<KingAudience>,
) {
    // Skipped while saving, without taking an operation number.
    if (saving.value) return
    counter.intValue = counter.intValue + 1
    val operation = counter.intValue
    try {
        val fetched = KingMarket(model.account.kingMarket(subject.division, subject.tournamentId, subject.matchId))
        // A market for another subject throws IllegalStateException, which the outer handler
        // reports like any other failure of this operation.
        check(fetched.matches(subject))
        // A newer call, or saving that started during the fetch, makes this result stale, so it
        // is dropped without touching state.
        if (operation != counter.intValue || saving.value) return
        market.value = fetched
        error.value = null
        loading.value = false
        // The audience needs exactly two teams and a match id; otherwise its loading flag is
        // cleared and the previous audience value stays.
        if (fetched.teams.size != 2 || subject.matchId == null) {
            audienceLoading.value = false
            return
        }
        audienceLoading.value = true
        val loaded = try {
            val response = model.account.kingAudience(
                subject.division,
                subject.tournamentId,
                subject.matchId,
                fetched.teams.map { it.pairId },
            )
            // The response must echo this subject; a mismatch gives an empty KingAudience rather
            // than an error.
            if (response.text("division") == subject.division && response.text("tournamentId") == subject.tournamentId && response.text("matchId") == subject.matchId) {
                KingAudience.from(response.rows("pairs"), fetched.teams.map { it.pairId })
            } else KingAudience()
        } catch (error: CancellationException) { throw error } catch (_: Exception) { KingAudience() }
        // Unlike the earlier check, saving is not rechecked here; only a newer operation drops the
        // audience.
        if (operation != counter.intValue) return
        audience.value = loaded
        audienceLoading.value = false
    } catch (error: CancellationException) {
        throw error
    } catch (exception: Exception) {
        // Only the current operation reports its failure; if operation 5 fails after operation 6
        // has begun, nothing changes.
        if (operation == counter.intValue) {
            error.value = model.errorText(exception)
            loading.value = false
            audienceLoading.value = false
        }
    }
}
