/*
 * Exposes a tournament JSON object's fields as strings, read once at construction.
 */
package com.solrivex.android

import org.json.JSONObject

data class Tournament(val raw: JSONObject) {
    val id: String = raw.text("id", "tournamentId", "eventId")
    val category: String = raw.text("category", "level")
    val start: String = raw.text("startDate", "month")
    val end: String = raw.text("endDate")
    val status: String = raw.text("status")
    /**
     * For "ar" the nameAr key is listed first; otherwise nameEn leads.
     */
    fun name(language: String): String = if (language == "ar") raw.text("nameAr", "name", "nameEn") else raw.text("nameEn", "name", "nameAr")
}
