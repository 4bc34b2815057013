package com.solrivex.android

import org.json.JSONObject

/**
 * A player row from the content service. Rankings send "rank"; Models.kt writes "position".
 */
data class Player(val raw: JSONObject) {
    val id = raw.text("id")
    val country = raw.text("country")
    val rank = raw.integer("rank") ?: raw.integer("position")
    val points = raw.text("points").removeSuffix(".0")
    val movement = raw.integer("movement")
    fun name(language: String) = if (language == "ar") raw.text("nameAr", "name", "nameEn") else raw.text("nameEn", "name", "nameAr")
    fun cardName(language: String) = (if (language == "ar") raw.text("shortNameAr", "shortName") else raw.text("shortNameEn", "shortName")).ifBlank { name(language) }
    fun pointsValue() = raw.text("points").toDoubleOrNull()
    /**
     * The photo URL the service sends with the row; null shows the placeholder icon.
     */
    fun portrait(division: String): String? = raw.text("portrait", "photo").ifBlank { null }
}
