package com.solrivex.android

import java.util.regex.Pattern
import kotlin.math.abs
import org.json.JSONObject

data class CurrentPair(val raw: JSONObject) {
  val players = raw.rows("players").map { Player(it) }
  val id = raw.text("id")
  val position = raw.integer("position"); val points = raw.optDouble("points")
  // The pair id must be the two distinct player ids, sorted and joined by "|", and the pair points the sum of the players' points.
  val valid: Boolean get() {
    if (players.size != 2) return false
    // Example: players "b" and "a" need id "a|b"; a missing position counts as 0 and fails.
    val ids = players.map(Player::id); if (ids.toSet().size != 2 || id != ids.sorted().joinToString("|") || (position ?: 0) <= 0 || !points.isFinite() || points < 0) return false
    val opaque = Pattern.compile("[A-Za-z0-9][A-Za-z0-9._-]{0,119}")
    // The 0.001 tolerance absorbs floating error, e.g. 0.1 + 0.2 compared with 0.3.
    return players.all { opaque.matcher(it.id).matches() && (it.rank ?: 0) > 0 && it.pointsValue()?.let { value -> value.isFinite() && value >= 0 } == true } && players.mapNotNull(Player::pointsValue).let { it.size == 2 && abs(points - it.sum()) < 0.001 }
  }
}
