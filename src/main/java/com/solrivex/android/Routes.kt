package com.solrivex.android

import java.net.URI
import java.net.URLEncoder

/**
 * Ids, divisions and the public site's addresses. site throws on what it cannot build.
 */
object Routes {
    const val SITE_HOST = "sportsapp.example"
    private val idPattern = Regex("[A-Za-z0-9][A-Za-z0-9._-]{0,119}")
    private val fragments = Regex("[A-Za-z0-9_-]+")
    // Pages of one item, and the list pages that take no id.
    private val itemKinds = setOf("match", "tournament", "news", "player")
    private val pathKinds = setOf("matches", "h2h", "tournaments", "news", "rankings", "players")

    fun validId(value: String) = idPattern.matches(value)
    fun validDivision(value: String) = value == "men" || value == "women"

    /**
     * https://sportsapp.example/<kind>[/<id>]?division=..&lang=..[&tournamentId=<event>][&extra..][#fragment]
     */
    fun site(kind: String, id: String, division: String, language: String, event: String = "", fragment: String = "", extra: Map<String, String> = emptyMap()): String {
        require(if (id.isEmpty()) kind in pathKinds else kind in itemKinds && validId(id))
        require(validDivision(division) && language in LocalizedText.languages)
        require((event.isEmpty() || validId(event)) && (fragment.isEmpty() || fragments.matches(fragment)))
        val query = mapOf("division" to division, "lang" to language) + (if (event.isEmpty()) emptyMap() else mapOf("tournamentId" to event)) + extra
        return "https://$SITE_HOST/$kind" + (if (id.isEmpty()) "" else "/$id") +
            query.entries.joinToString("&", "?") { "${encode(it.key)}=${encode(it.value)}" } +
            (if (fragment.isEmpty()) "" else "#$fragment")
    }

    // The shared link of a page is its site address.
    fun page(kind: String, id: String, division: String, language: String) = site(kind, id, division, language)

    // The web screen shows only https pages of the site, with no user info or explicit port.
    fun safeWeb(url: String) = parse(url)?.let { it.scheme == "https" && it.host == SITE_HOST && it.rawUserInfo == null && it.port == -1 } == true

    // A browser may open any https address with a host and no user info.
    fun safeExternal(url: String) = parse(url)?.let { it.scheme == "https" && !it.host.isNullOrBlank() && it.rawUserInfo == null } == true

    private fun parse(url: String) = runCatching { URI(url) }.getOrNull()
    private fun encode(value: String) = URLEncoder.encode(value, "UTF-8")
}
