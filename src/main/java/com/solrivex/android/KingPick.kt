/*
 * Reads one pick's pair id, status and points from JSON; missing points become 0.
 */
package com.solrivex.android

import org.json.JSONObject

data class KingPick(val raw: JSONObject) {
    val pairId = raw.text("pairId")
    val points = raw.integer("points") ?: 0
    val status = raw.text("status")
    val earned = raw.integer("earnedPoints")
}
