/*
 * Wraps one market record from JSON and reads its fields once at construction. It offers checks
 * for whether a pick may still be made and whether the market belongs to a given subject.
 */
package com.solrivex.android

import java.time.Instant
import org.json.JSONObject

data class KingMarket(val raw: JSONObject) {
  val division = raw.text("division"); val tournamentId = raw.text("tournamentId")
  val matchId = raw.text("matchId").takeIf(String::isNotBlank); val status = raw.text("status"); val revision = raw.text("revision"); val closesAt = raw.text("closesAt"); val liveScore = raw.text("liveScore")
  val teams = raw.rows("teams").map(::KingTeam); val pick = raw.optJSONObject("pick")?.let(::KingPick)
  val open: Boolean get() = status == "open"
  /**
   * A pick needs an open status and a non-blank revision. A market tied to a match also needs
   * closesAt to be later than now, and the check passes when instant gives null.
   */
  fun canPick(now: Instant = Instant.now()) = open && revision.isNotBlank() && (matchId == null || instant(closesAt)?.let { it > now } != false)
  fun matches(subject: KingSubject) = division == subject.division && tournamentId == subject.tournamentId && matchId == subject.matchId
  fun tournamentName(language: String) = if (language == "ar") raw.text("tournamentName", "tournamentNameEn") else raw.text("tournamentNameEn", "tournamentName")
}
