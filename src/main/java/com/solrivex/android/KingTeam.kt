/*
 * Reads a team and its players from JSON; title asks for the Arabic name first for "ar" and for
 * the English name first otherwise.
 */
package com.solrivex.android

import org.json.JSONObject

data class KingTeam(val raw: JSONObject) {
    val pairId = raw.text("pairId"); val voteCount = raw.integer("voteCount") ?: 0
    val points = raw.integer("points"); val seed = raw.integer("seed")
    val players = raw.rows("players").map(::Player)
    fun title(language: String) = if (language == "ar") raw.text("name", "nameEn") else raw.text("nameEn", "name")
}
