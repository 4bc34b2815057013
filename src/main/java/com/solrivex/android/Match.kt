/*
 * Wraps one match's JSON, with an optional parent object that supplies the event id and tournament
 * when the match lacks them. Status text is upper-cased and sorted into live or finished sets.
 * Per-team sets and players are read from numbered keys such as team1Sets. Round and result labels
 * are localized for ar, es, de and ru, falling back to the English round text. schedule joins the
 * official time with a fresh future estimate.
 */
package com.solrivex.android

import org.json.JSONObject
import java.time.Instant

data class Match(val raw: JSONObject, val parent: JSONObject = JSONObject()) {
    val eventId = raw.text("eventId", "tournamentId").ifBlank { parent.text("id") }
    val matchId = raw.text("matchId", "officialMatchCode", "id")
    /**
     * Joins event and match ids with "|", so event E1 and match 42 give "E1|42".
     */
    val key = "$eventId|$matchId"
    val status = raw.text("status").uppercase()
    val isLive = status in listOf("LIVE", "IN_PROGRESS", "PLAYING")
    val isFinished = status in listOf("COMPLETED", "FINISHED", "ENDED", "WALKOVER", "RETIRED")
    val isBye = raw.optBoolean("isBye") || raw.text("finalScore").uppercase() == "BYE"
    val court = raw.text("court").ifBlank { raw.obj("chronology").text("court") }
    val tournament = Tournament(raw.optJSONObject("tournament") ?: parent)
    val sets1 = raw.values("team1Sets")
    val sets2 = raw.values("team2Sets")
    /**
     * "ST" point entries are shown as "SP"; every other value passes through unchanged.
     */
    val points = raw.values("pointScore").map { if (it == "ST") "SP" else it }
    val winner = raw.integer("winner")
    val serving = raw.integer("servingTeam")
    /**
     * A missing sourceFresh flag counts as fresh, which keeps estimates visible by default.
     */
    val fresh = raw.optBoolean("sourceFresh", true)
    val durationSeconds = raw.integer("durationSeconds")

    /**
     * Players come from the teamNPlayers rows. When there are none, they are built from the teamN
     * name list, and teamNSource gives the English name at the same index. If the source list is
     * shorter, the Arabic name is reused.
     */
    fun team(number: Int) = raw.rows("team${number}Players").map(::Player).ifEmpty {
        raw.values("team$number").mapIndexed { index, ar ->
            Player(JSONObject().put("nameAr", ar).put("nameEn", raw.values("team${number}Source").getOrElse(index) { ar }))
        }
    }

    fun officialAt(): String = raw.text("officialAt").ifBlank { raw.obj("chronology").text("officialAt") }

    /**
     * Only retirement and walkover get a label. Languages without a translation get the raw value,
     * and any other result type gives null.
     */
    fun resultType(language: String): String? {
        val base = raw.text("resultType")
        return when (base) {
            "RETIREMENT", "RETIRED" -> mapOf(
                "es" to "Retirada",
                "de" to "Aufgabe",
                "ru" to "Снятие с матча",
            )[language] ?: base
            "WALKOVER" -> mapOf(
                "es" to "W.O. (sin jugar)",
                "de" to "Kampflos",
                "ru" to "Неявка",
            )[language] ?: base
            else -> null
        }
    }

    fun round(language: String): String {
        if (language == "ar") return raw.text("roundLabel", "roundArabic", "round", "roundKey")
        val english = raw.text("round", "roundKey")
        if (language == "es" || language == "de") {
            val mapping = if (language == "es") spanishRounds else germanRounds
            // A label fully matching nationalGroupLabel becomes the localized "group" word plus
            // the first captured text. getValue throws if the mapping has no "group" entry.
            nationalGroupLabel.matchEntire(english)?.let {
                return "${mapping.getValue("group")} ${it.groupValues[1]}"
            }
            if (english.startsWith("Placement matches ")) return english
            // Looks up the lowercased roundKey, or the English text when roundKey is blank. An
            // unknown key falls back to the English text.
            return mapping[raw.text("roundKey").ifBlank { english }.lowercase()] ?: english
        }
        if (language != "ru") return english
        nationalGroupLabel.matchEntire(english)?.let {
            return "Группа ${it.groupValues[1]}"
        }
        if (english.startsWith("Placement matches ")) {
            return "Матчи за места ${english.removePrefix("Placement matches ")}"
        }
        // Unlike es and de, only roundKey is looked up here, so a blank key returns the English
        // text.
        return russianRounds[raw.text("roundKey").lowercase()] ?: english
    }

    fun schedule(language: String, now: Instant = Instant.now()): String {
        val timing = raw.obj("timing")
        val estimatedStart = instant(timing.text("estimatedStartAt"))
        val expires = instant(timing.text("expiresAt"))
        // The estimate is shown only while it is fresh and still lies in the future
        val estimated = if (fresh &&
            timing.text("state") in listOf("ESTIMATED", "WARMUP") &&
            estimatedStart != null && expires != null &&
            estimatedStart.isAfter(now) && expires.isAfter(now)
        ) {
            LocalizedText.text(language, "expected") + " " + localTime(estimatedStart.toString(), language)
        } else ""
        val official = officialAt()
        val type = raw.text("scheduleType", "officialType").ifBlank { timing.text("officialType") }
        // The first line is the official time, with a notBefore prefix when the type is
        // NOT_BEFORE, or else the raw date. The estimate follows on a second line. Blank lines are
        // dropped, and if both are blank the timePending text is returned.
        return listOf(
            if (official.isNotBlank()) {
                "${if (type == "NOT_BEFORE") LocalizedText.text(language, "notBefore") + " " else ""}${localTime(official, language)}"
            } else raw.text("date"),
            estimated,
        ).filter { it.isNotBlank() }.joinToString("\n").ifBlank { LocalizedText.text(language, "timePending") }
    }
}
