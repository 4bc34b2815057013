package com.solrivex.android

import org.json.JSONObject

/**
 * These fields are read from raw once, at construction; name() reads raw on every call.
 */
data class Tournament(val raw: JSONObject) {
    val id: String = text(raw, "id", "tournamentId", "eventId")
    val category: String = text(raw, "category", "level")
    val start: String = text(raw, "startDate", "month")
    val end: String = text(raw, "endDate")
    val status: String = text(raw, "status")
    /**
     * Any language other than "ar" uses the English key order.
     */
    fun name(language: String): String = if (language == "ar") text(raw, "nameAr", "name", "nameEn") else text(raw, "nameEn", "name", "nameAr")
}
