package com.solrivex.android

import java.time.Instant
import org.json.JSONObject

data class KingMarket(val raw: JSONObject) {
  val division = text(raw, "division"); val tournamentId = text(raw, "tournamentId")
  /**
   * A blank matchId becomes null, which canPick and matches treat as having no match.
   */
  val matchId = text(raw, "matchId").takeIf(String::isNotBlank); val status = text(raw, "status"); val revision = text(raw, "revision"); val closesAt = text(raw, "closesAt"); val liveScore = text(raw, "liveScore")
  val teams = rows(raw, "teams").map(::KingTeam); val pick = raw.optJSONObject("pick")?.let(::KingPick)
  val open: Boolean get() = status == "open"
  /**
   * Without a match no close time applies; if instant gives null, picking stays allowed, and only
   * a close time at or before now blocks it.
   */
  fun canPick(now: Instant = Instant.now()) = open && revision.isNotBlank() && (matchId == null || instant(closesAt)?.let { it > now } != false)
  fun matches(subject: KingSubject) = division == subject.division && tournamentId == subject.tournamentId && matchId == subject.matchId
  fun tournamentName(language: String) = if (language == "ar") text(raw, "tournamentName", "tournamentNameEn") else text(raw, "tournamentNameEn", "tournamentName")
}
