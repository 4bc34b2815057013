/*
 * Names a division and tournament, and optionally one match, as JSON; matchId is left out when it
 * is null.
 */
package com.solrivex.android

import org.json.JSONObject

data class KingSubject(val division: String, val tournamentId: String, val matchId: String? = null) {
    fun toJson(): JSONObject = JSONObject()
        .put("division", division)
        .put("tournamentId", tournamentId)
        .apply { if (matchId != null) put("matchId", matchId) }
}
