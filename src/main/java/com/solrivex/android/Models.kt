/*
 * Reads loosely typed org.json payloads into strings, numbers and row lists, formats timestamps
 * and flag emoji, and builds ranked team lists. The extensions text, integer, obj and rows are the
 * shared accessors the ranking code relies on. verifiedCurrentPairs narrows a page to at most 50
 * pairs with no shared players. teamRankingRows joins those pairs with ranking players through
 * teamRankingRowsOrdered twice, once with live values and once with official values, and derives
 * movement from the two orders. The round maps are keyed by round codes, and the Russian map has
 * no "f" or "q" keys.
 */
package com.solrivex.android

import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

internal val russianRounds = listOf(
    "r128" to "1/64 финала",
    "r64" to "1/32 финала",
    "r32" to "1/16 финала",
    "r16" to "1/8 финала",
    "qf" to "Четвертьфинал",
    "sf" to "Полуфинал",
    "final" to "Финал",
    "group" to "Групповой этап",
    "qualifying" to "Квалификация",
    "q1" to "Квалификация · 1-й раунд",
    "q2" to "Квалификация · 2-й раунд",
    "q3" to "Квалификация · 3-й раунд",
    "q4" to "Квалификация · 4-й раунд",
).toMap()

/**
 * Captures the part after "Group ", so "Group B2" yields "B2"; only uppercase letters and digits
 * are captured.
 */
internal val nationalGroupLabel = Regex("Group ([A-Z0-9]+)")

internal val spanishRounds = listOf(
    "r64" to "Ronda de 64", "r32" to "Dieciseisavos de final", "r16" to "Octavos de final",
    "qf" to "Cuartos de final", "sf" to "Semifinales", "f" to "Final", "final" to "Final",
    "group" to "Grupo", "qualifying" to "Fase previa", "q" to "Fase previa",
    "q1" to "Fase previa — Ronda 1", "q2" to "Fase previa — Ronda 2", "q3" to "Fase previa — Ronda 3", "q4" to "Fase previa — Ronda 4"
).toMap()

internal val germanRounds = listOf(
    "r64" to "Runde der letzten 64", "r32" to "Runde der letzten 32", "r16" to "Achtelfinale",
    "qf" to "Viertelfinale", "sf" to "Halbfinale", "f" to "Finale", "final" to "Finale",
    "group" to "Gruppe", "qualifying" to "Qualifikation", "q" to "Qualifikation",
    "q1" to "Qualifikation — Runde 1", "q2" to "Qualifikation — Runde 2", "q3" to "Qualifikation — Runde 3", "q4" to "Qualifikation — Runde 4"
).toMap()

/**
 * Three-letter codes in aliases become two-letter codes, and other input is only uppercased; for
 * example "ned" becomes "NED", then "NL", then a flag. Anything that is not exactly two letters
 * after this, such as "XYZ", returns "".
 */
fun countryFlag(country: String): String {
    val aliases = mapOf(
        "ARG" to "AR",
        "ESP" to "ES",
        "BRA" to "BR",
        "SWE" to "SE",
        "UAE" to "AE",
        "QAT" to "QA",
        "ITA" to "IT",
        "MEX" to "MX",
        "NED" to "NL",
        "POR" to "PT",
        "GER" to "DE",
        "FRA" to "FR",
        "AUS" to "AU",
        "USA" to "US",
        "CHI" to "CL",
        "PAR" to "PY",
        "GBR" to "GB",
        "EGY" to "EG",
        "INA" to "ID",
        "BEL" to "BE",
        "KSA" to "SA",
        "URU" to "UY",
        "ECU" to "EC",
        "KUW" to "KW",
        "JPN" to "JP",
        "TUN" to "TN",
        "MAR" to "MA",
    )
    val code = aliases[country.uppercase()] ?: country.uppercase()
    if (!Regex("[A-Z]{2}").matches(code)) return ""
    // Regional indicator symbols: 'A' + 127397 == U+1F1E6.
    return String(Character.toChars(code[0].code + 127397)) +
        String(Character.toChars(code[1].code + 127397))
}

/**
 * Tries the UTC form ending in "Z" first, then forms with an offset such as "+02:00"; if both fail
 * it returns null.
 */
fun instant(value: String): Instant? =
    runCatching { Instant.parse(value) }.getOrNull()
        ?: runCatching { OffsetDateTime.parse(value).toInstant() }.getOrNull()

/**
 * Unparseable input is returned unchanged. The language tag chooses month names, and the time
 * shown is in the device's default zone.
 */
fun localTime(value: String, language: String, includeDate: Boolean = true): String {
    val instant = instant(value) ?: return value
    val pattern = if (includeDate) "d MMM · HH:mm" else "HH:mm"
    return DateTimeFormatter.ofPattern(pattern, Locale.forLanguageTag(language))
        .withZone(ZoneId.systemDefault()).format(instant) ?: value
}

/**
 * Goes through text, so a numeric string such as "12.9" gives 12 because toInt truncates;
 * non-numeric text gives null.
 */
fun JSONObject.integer(key: String): Int? =
    if (!has(key) || isNull(key)) null else text(key).toDoubleOrNull()?.toInt()

/**
 * Exactly one division must match gender, ignoring case; none or several throw
 * IllegalStateException "DIVISION_MISMATCH". A division that fails Routes.validDivision throws
 * IllegalArgumentException first.
 */
fun nationalDivision(payload: JSONObject, division: String): JSONObject {
    require(Routes.validDivision(division))
    return payload.rows("divisions")
        .filter { it.text("gender").equals(division, ignoreCase = true) }
        .singleOrNull()
        ?: error("DIVISION_MISMATCH")
}

fun JSONObject.obj(key: String): JSONObject = optJSONObject(key) ?: JSONObject()

/**
 * Entries that are not objects are skipped, so list indexes may not line up with the source array.
 */
fun JSONObject.rows(key: String): List<JSONObject> {
    val array = optJSONArray(key) ?: return emptyList()
    return (0 until array.length()).mapNotNull { array.optJSONObject(it) }
}

/**
 * The first pass ranks with live values. The second pass replaces points, position and rank with
 * officialPoints and officialPosition, and ranks only the pairs that got a live position. Movement
 * is official position minus live position, so official 5 and live 3 give 2. pointsAdded is summed
 * only when both players have a finite value that is not livePending.
 */
fun teamRankingRows(pairs: List<CurrentPair>, ranking: List<Player>): List<TeamRow> {
    val rawTeams = teamRankingRowsOrdered(pairs, ranking)
    val canonicalRanking = ranking.map { player ->
        Player(JSONObject(player.raw.toString()).also { item ->
            listOf("points", "position", "rank").forEach(item::remove)
            // The abs check rejects NaN and infinities, because a NaN comparison is false;
            // org.json put throws on non-finite doubles.
            player.raw.text("officialPoints").toDoubleOrNull()?.takeIf { kotlin.math.abs(it) <= Double.MAX_VALUE }?.let { item.put("points", it) }
            player.raw.integer("officialPosition")?.let { item.put("position", it) }
        })
    }
    val canonicalPairs = rawTeams.filter { it.position != null }.map { it.id }.toSet().let { official ->
        pairs.filter { it.id in official }
    }
    val officialTeams = teamRankingRowsOrdered(canonicalPairs, canonicalRanking)
    val byId = officialTeams.associateBy { it.id }
    // Movement is only computed when every positioned team also has an official position.
    val allOfficialPositionsKnown = rawTeams.filter { it.position != null }
        .all { team -> byId[team.id]?.position != null }
    return rawTeams.map { team ->
        val added = team.players.map { player ->
            player.raw.text("pointsAdded").toDoubleOrNull()
                ?.takeIf { kotlin.math.abs(it) <= Double.MAX_VALUE }
                ?.takeUnless { player.raw.optBoolean("livePending") }
        }
        team.copy(
            movement = if (allOfficialPositionsKnown && team.position != null) {
                byId[team.id]?.position?.let { it - team.position!! }
            } else {
                null
            },
            pointsAdded = added.takeIf { it.size == 2 && it.none { value -> value == null } }?.sumOf { it!! },
        )
    }
}

/**
 * Ranking entries with empty ids are dropped, and for duplicate ids the first one is kept. Each
 * pair player is copied, cleared of ranking fields, then refilled from the matching entry. Rows
 * with points come first, ordered by points descending, then by best member rank, then by input
 * index.
 */
private fun teamRankingRowsOrdered(pairs: List<CurrentPair>, ranking: List<Player>): List<TeamRow> {
    val players = ranking.filter { it.id.isNotEmpty() }.distinctBy { it.id }.associateBy { it.id }
    return pairs.mapIndexed { index, pair ->
        val enriched = pair.players.map { player ->
            val source = players[player.id]
            Player(JSONObject(player.raw.toString()).also { item ->
                listOf("points", "position", "rank", "pointsAdded", "officialPoints", "officialPosition",
                    "movement", "livePending").forEach(item::remove)
                if (source != null) {
                    source.pointsValue()?.takeIf { value -> kotlin.math.abs(value) <= Double.MAX_VALUE }?.let { item.put("points", it) }
                    source.rank?.let { item.put("position", it) }
                    listOf("pointsAdded", "officialPoints", "officialPosition", "movement", "livePending").forEach { key ->
                        if (source.raw.has(key) && source.raw.isNull(key).not()) item.put(key, source.raw.opt(key))
                    }
                    // Fill a missing country from the ranking entry.
                    if (player.country.isEmpty()) item.put("country", source.country)
                }
            })
        }
        val points = enriched.map { it.pointsValue() }
        // The total needs exactly two players with non-negative finite points; 120.5 and 80 give
        // 200.5. If either value is missing or negative the total is null and the row sorts below
        // every scored row.
        val totalPoints = points.takeIf { enriched.size == 2 }
            ?.mapNotNull { it?.takeIf { value -> value >= 0.0 && kotlin.math.abs(value) <= Double.MAX_VALUE } }
            ?.takeIf { it.size == 2 }?.sum()
        Triple(
            index,
            TeamRow(pair.id, null, enriched, totalPoints, null),
            enriched.mapNotNull { it.rank }.minOrNull() ?: Int.MAX_VALUE,
        )
    }
        .sortedWith(compareByDescending<Triple<Int, TeamRow, Int>> { it.second.points != null }
            .thenByDescending { it.second.points }
            // Ties fall back to the best member rank, then to the source order.
            .thenBy { it.third }
            .thenBy { it.first })
        .map { it.second }
        .let { sorted ->
            // Only rows with points get a display position.
            var displayRank = 0
            // Equal points still get distinct positions: points 300, 300 and null give positions
            // 1, 2 and none.
            sorted.map { if (it.points != null) it.copy(position = ++displayRank) else it }
        }
}

/**
 * Returns the first key whose value is a non-empty scalar after trimming. JSON null, objects,
 * arrays and the string "null" are skipped, and a number 12 comes back as "12"; if no key
 * qualifies it returns "".
 */
fun JSONObject.text(vararg keys: String): String =
    keys.asSequence().mapNotNull {
        opt(it)?.takeUnless { value -> value == JSONObject.NULL || value is JSONObject || value is JSONArray }
            ?.toString()?.trim()?.takeIf { value -> value.isNotEmpty() && value != "null" }
    }.firstOrNull().orEmpty()

fun JSONObject.values(key: String): List<String> {
    // Accepts either a JSON array or a comma-separated string.
    return when (val value = opt(key)) {
        is JSONArray -> (0 until value.length()).map {
            // Null entries become "" so the list keeps the array's length.
            if (value.isNull(it)) "" else value.opt(it).toString()
        }
        is String -> value.split(',').map { it.trim() }
        else -> emptyList()
    }
}

/**
 * Returns an empty list unless division is "men" or "women" and ordering matches exactly. Pairs
 * whose valid flag is false are removed first. The rest are sorted by points descending, then by
 * position with missing positions last, then by id, before duplicates are removed.
 */
fun verifiedCurrentPairs(page: JSONObject): List<CurrentPair> {
    if (page.text("division") !in listOf("men", "women") ||
        page.text("ordering") != "combined-world-points") return emptyList()
    val rosterIds = mutableSetOf<String>()
    return page.rows("pairs").map { CurrentPair(it) }
        .filter { it.valid }
        .sortedWith(compareByDescending<CurrentPair> { it.points }
            .thenBy { it.position ?: Int.MAX_VALUE }
            .thenBy { it.id })
        // Skip pairs that share a player with a pair already taken.
        .filter { pair ->
            val noPlayerTaken = pair.players.none { it.id in rosterIds }
            // The first pair to claim a player wins, so this filter must run after the sort; the
            // limit of 50 applies after pairs are dropped.
            if (noPlayerTaken) rosterIds += pair.players.map(Player::id)
            noPlayerTaken
        }
        .take(50)
}
