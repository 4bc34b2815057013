/*
 * Saves a chosen team as the market pick and shows the market panel. saveKingPick rejects invalid
 * or repeat picks, bumps a shared operation counter and calls the account on a coroutine. Only the
 * run whose number still matches the counter writes the market, error or saving flag.
 * KingMarketPanel keys its content so remembered state resets when subject or session changes.
 */
package com.solrivex.android

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Saves the chosen team as the pick for this market. Only the latest request may update the shared state.
internal fun CoroutineScope.saveKingPick(
  vm: PadelViewModel,
  subject: KingSubject,
  market: KingMarket,
  team: KingTeam,
  saving: MutableState<Boolean>,
  error: MutableState<String?>,
  confirmation: MutableState<KingTeam?>,
  marketState: MutableState<KingMarket?>,
  operation: MutableIntState,
) {
  if (saving.value || !market.canPick() || market.pick?.pairId == team.pairId || team.points == null || !kingValidPairId(team.pairId)) return
  // If the counter was 3, this run holds 4, and an older run finishing later no longer touches
  // shared state.
  val operationID = operation.intValue + 1
  operation.intValue = operationID
  saving.value = true
  error.value = null
  confirmation.value = null
  launch {
    try {
      val saved = KingMarket(
        vm.account.kingSavePick(
          subject.division,
          subject.tournamentId,
          subject.matchId,
          team.pairId,
          market.revision
        )
      )
      // A reply for another subject or team throws here and is reported through the generic error
      // branch.
      check(saved.matches(subject) && saved.pick?.pairId == team.pairId)
      if (operationID == operation.intValue) {
        marketState.value = saved
        vm.message = vm.text("kingSaved")
      }
    } catch (failure: CancellationException) {
      // Rethrown so cancellation never shows as an error.
      throw failure
    } catch (failure: Exception) {
      if (operationID == operation.intValue)
        error.value =
          when {
            failure is ApiFailure && failure.code == "KING_SIGN_IN_REQUIRED" -> vm.text("kingSignInNeeded")
            // A code containing CLOSED is matched before the CHANGED or 409/412 checks.
            failure is ApiFailure && failure.code.contains("CLOSED") -> vm.text("kingMarketClosed")
            failure is ApiFailure && (failure.code.contains("CHANGED") || failure.status == 409 || failure.status == 412) -> vm.text("kingMarketChanged")
            else -> vm.errorText(failure)
          }
    } finally {
      // A stale run leaves the flag to the newer save.
      if (operationID == operation.intValue) saving.value = false
    }
  }
}

@Composable
fun KingMarketPanel(
  vm: PadelViewModel,
  subject: KingSubject,
  champion: Boolean,
) {
  // Remembered market state belongs to this subject and session generation.
  key(subject, vm.account.sessionGeneration) {
    KingMarketContent(vm, subject, champion)
  }
}
