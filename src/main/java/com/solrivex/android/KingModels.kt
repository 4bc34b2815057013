/*
 * Checks tournament "king" badge data and turns badges, rounds, levels and pick results into
 * localized text. kingAchievementBadges compares a profile's badge rows with the kingBadgeIds
 * catalogue and kingBadgeTarget, and returns the whole set or null. Badge titles and round labels
 * come from LocalizedText. mergeKingStandings removes duplicate leaderboard rows when two lists
 * are joined.
 */
package com.solrivex.android

import org.json.JSONObject
import java.util.Locale

val kingBadgeIds = listOf(
    Pair("first_pick", "badgeFirstPick"),
    Pair("first_correct", "badgeFirstCorrect"),
    Pair("champion", "badgeChampion"),
    Pair("correct_ten", "badgeCorrectTen"),
    Pair("perfect_knockout", "badgePerfectKnockout"),
    Pair("champion_double", "badgeChampionDouble"),
    Pair("r64_participation_streak", "R64"),
    Pair("r64_perfect_streak", "R64★"),
    Pair("r32_participation_streak", "R32"),
    Pair("r32_perfect_streak", "R32★"),
    Pair("r16_participation_streak", "R16"),
    Pair("r16_perfect_streak", "R16★"),
    Pair("qf_participation_streak", "QF"),
    Pair("qf_perfect_streak", "QF★"),
    Pair("sf_participation_streak", "SF"),
    Pair("sf_perfect_streak", "SF★"),
    Pair("final_participation_streak", "F"),
    Pair("final_perfect_streak", "F★")
)

/**
 * The "correct_ten" badge needs 10, every streak badge needs 3 and all others need 1; for example
 * "qf_perfect_streak" gives 3.
 */
fun kingBadgeTarget(id: String) = if (id == "correct_ten") 10 else if (id.endsWith("_streak")) 3 else 1

/**
 * Accepts one valid id, or two different valid ids joined by '|': "a|b" passes, but "a|a" and
 * "a|b|c" do not.
 */
fun kingValidPairId(value: String) = Routes.validId(value) || value.split('|').let {
    it.size == 2 && it[0] != it[1] && it.all(Routes::validId)
}

fun kingAchievementBadges(profile: JSONObject, division: String): Map<String, JSONObject>? {
    val achievements = profile.optJSONObject("achievements") ?: return null
    val version = achievements.integer("version") ?: return null
    // Only versions 1 and 2 for the requested division are read; anything else gives null rather
    // than partial data.
    if (version !in 1..2 || achievements.text("division") != division) return null
    val result = mutableMapOf<String, JSONObject>()
    val expected = kingBadgeIds.map(Pair<String, String>::first).toSet()
    // Any known badge that is duplicated or inconsistent invalidates the whole set.
    achievements.rows("badges").forEach { badge ->
        val id = badge.text("id")
        // Ids outside the catalogue are skipped, not rejected.
        if (id in expected) {
            val target = badge.integer("target") ?: return null
            val progress = badge.integer("progress") ?: return null
            // Progress must be in 0..target, and a badge at full progress must be earned: target
            // 3, progress 3, earned false gives null.
            if (id in result || target != kingBadgeTarget(id) || progress !in 0..target || (!badge.optBoolean("earned") && progress == target)) return null
            result[id] = badge
        }
    }
    val baseline = setOf(
        "first_pick",
        "first_correct",
        "champion",
        "r32_participation_streak",
        "r32_perfect_streak"
    )
    // A complete set needs every catalogue id; version 1 may instead hold exactly these five
    // baseline ids, and any other subset gives null.
    return result.takeIf { it.keys == expected || (version == 1 && it.keys == baseline) }
}

/**
 * Ids with a "badge…" key are localized directly, streak ids share a generic perfect or
 * participation text, and unknown ids are returned unchanged.
 */
fun kingBadgeTitle(language: String, id: String) =
    kingBadgeIds.firstOrNull { it.first == id }?.second?.let { key ->
        if (key.startsWith("badge")) LocalizedText.text(language, key)
        else LocalizedText.text(
            language,
            if (id.endsWith("_perfect_streak")) "kingPerfectStreak" else "kingParticipationStreak"
        )
    } ?: id

fun kingBadgeRound(language: String, id: String): String {
    // The prefix before the first underscore is the round, so "final_perfect_streak" and "f_…"
    // both give "final".
    val round = id.substringBefore('_').lowercase(Locale.ROOT).let { if (it == "f") "final" else it }
    val labels = when (round) {
        "r64" -> listOf("دور الـ64", "Round Of 64", "Ronda de 64", "Runde der letzten 64", "1/32 финала")
        "r32" -> listOf("دور الـ32", "Round Of 32", "Dieciseisavos de final", "Runde der letzten 32", "1/16 финала")
        "r16" -> listOf("دور الـ16", "Round Of 16", "Octavos de final", "Achtelfinale", "1/8 финала")
        "qf" -> listOf("ربع النهائي", "Quarter-Finals", "Cuartos de final", "Viertelfinale", "Четвертьфиналы")
        "sf" -> listOf("نصف النهائي", "Semi-Finals", "Semifinales", "Halbfinale", "Полуфиналы")
        "final" -> listOf("النهائي", "Final", "Final", "Finale", "Финал")
        else -> return ""
    }
    // Takes the label at the language's position among the LocalizedText.languages keys, and the
    // first label when the language is unknown.
    return labels[LocalizedText.languages.keys.indexOf(language).takeIf { it >= 0 } ?: 0]
}

fun mergeKingStandings(existing: List<KingStanding>, incoming: List<KingStanding>): List<KingStanding> =
    (existing + incoming).associateBy { s ->
        when {
            // The key prefers the name, then profileRef, then the raw JSON text, so a later
            // incoming row replaces an earlier row with the same key and keeps that row's
            // position.
            s.name.isNotBlank() -> "name:${s.name}"
            s.profileRef != null -> "profile:${s.profileRef}"
            else -> "row:${s.raw}"
        }
    }.values.toList()

/**
 * Levels 1 to 7 have their own text; any other level uses the generic kingLevel text.
 */
fun kingLevelName(language: String, level: Int) =
    LocalizedText.text(language, if (level in 1..7) "level$level" else "kingLevel")

/**
 * A won pick shows the earned points when present and the stake otherwise; an unknown status is
 * shown as it is.
 */
fun kingPickResult(language: String, status: String, points: Int, earned: Int?) = when (status) {
    "pending" -> LocalizedText.text(language, "pickPending")
        .replace("{points}", points.toString())

    "won" -> LocalizedText.text(language, "pickWon")
        .replace("{points}", (earned ?: points).toString())

    "lost" -> LocalizedText.text(language, "pickLost")
    "void" -> LocalizedText.text(language, "pickVoid")
    else -> status
}
