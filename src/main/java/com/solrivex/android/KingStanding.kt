/*
 * Reads one leaderboard row from JSON; points default to 0, and a blank profileRef becomes null.
 */
package com.solrivex.android

import org.json.JSONObject

data class KingStanding(val raw: JSONObject) {
    val rank = raw.integer("rank")
    val name = raw.text("name")
    val points = raw.integer("points") ?: 0
    val isMe = raw.optBoolean("isMe")
    val profileRef = raw.text("profileRef").ifBlank { null }
    val rankDelta = raw.integer("rankDelta")
}
