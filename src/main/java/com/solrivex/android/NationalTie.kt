/*
 * Wraps one national tie's JSON: status sets, team names by language, a schedule line and a score
 * list. Rubbers become Match objects built from each rubber's nested match, and rubbers without
 * one are skipped.
 */
package com.solrivex.android

import org.json.JSONObject

data class NationalTie(val raw: JSONObject) {
    val id = raw.text("id")
    val status = raw.text("status").uppercase()
    val isUpcoming = status in listOf("UPCOMING", "SCHEDULED", "NOT_STARTED")
    val isLive = status in listOf("LIVE", "IN_PROGRESS", "PLAYING")
    val rubbers = raw.rows("rubbers").mapNotNull { it.optJSONObject("match")?.let(::Match) }

    fun team(number: Int, language: String): String {
        val team = raw.obj("team$number")
        return if (language == "ar") team.text("nameAr", "nameEn") else team.text("nameEn", "nameAr")
    }

    fun schedule(language: String): String {
        // scheduledNotBefore is used only when it parses as an instant; otherwise dateTime is
        // shown.
        val exactInstant = raw.text("scheduledNotBefore").takeIf { instant(it) != null }
        val displayedTime = exactInstant ?: raw.text("dateTime")
        // && binds tighter than ||. The prefix appears when an exact instant exists, or when
        // scheduleType is NOT_BEFORE and dateTime parses.
        val notBefore = if (exactInstant != null || raw.text("scheduleType") == "NOT_BEFORE" && instant(displayedTime) != null) {
            LocalizedText.text(language, "notBefore") + " "
        } else ""
        return "$notBefore${localTime(displayedTime, language)}"
    }

    /**
     * Upcoming ties show no score; otherwise summaryScore is used, or score when summaryScore is
     * empty.
     */
    fun score(): List<String> =
        if (isUpcoming) emptyList() else raw.values("summaryScore").ifEmpty { raw.values("score") }
}
