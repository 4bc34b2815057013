/*
 * Plain JUnit tests of Routes, with no Android runtime. They check which ids and divisions it
 * accepts and the exact URLs that site builds for match, tournament and h2h pages, with an event,
 * a fragment or extra query parameters. They also check the IllegalArgumentException site throws
 * for input it refuses, and the https-only checks of safeWeb and safeExternal.
 */
package com.solrivex.android

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class RoutesTest {
    @Test
    fun idsAreOpaqueTokensAndDivisionsAreMenOrWomen() {
        listOf("CAL-2026-fip-world-cup", "FIP-2026-p1", "m_12.3").forEach { assertTrue(it, Routes.validId(it)) }
        // Rejected ids are the empty string and ids containing "|", a leading "-", a slash or a
        // space, plus one of 121 characters.
        listOf("", "a|b", "-x", "a/b", "a b", "a".repeat(121)).forEach { assertFalse(it, Routes.validId(it)) }
        assertTrue(Routes.validDivision("women"))
        assertFalse(Routes.validDivision("mixed"))
    }

    @Test
    fun matchPageCarriesItsEventAsTournamentIdAndStaysOnTheSite() {
        val url = Routes.site("match", "M1", "women", "en", "FIP-2026-x")
        // The event becomes the tournamentId query parameter, placed after division and lang.
        assertEquals("https://sportsapp.example/match/M1?division=women&lang=en&tournamentId=FIP-2026-x", url)
        assertTrue(Routes.safeWeb(url))
        assertEquals("https://sportsapp.example/tournament/T1?division=men&lang=ar#draw", Routes.site("tournament", "T1", "men", "ar", fragment = "draw"))
        // An empty id leaves no id segment in the path, and extra entries are appended as query
        // parameters.
        assertEquals("https://sportsapp.example/h2h?division=men&lang=es&mode=whatif", Routes.site("h2h", "", "men", "es", extra = mapOf("mode" to "whatif")))
    }

    @Test
    fun siteRefusesWhatItCannotBuild() {
        assertThrows(IllegalArgumentException::class.java) { Routes.site("match", "a|b", "men", "en") }
        assertThrows(IllegalArgumentException::class.java) { Routes.site("match", "M1", "mixed", "en") }
        assertThrows(IllegalArgumentException::class.java) { Routes.site("admin", "M1", "men", "en") }
        assertThrows(IllegalArgumentException::class.java) { Routes.site("match", "M1", "men", "en", "bad event") }
    }

    @Test
    fun webAndBrowserAcceptOnlyPlainHttpsAddresses() {
        // safeWeb refuses plain http, other hosts, user info and an explicit port. safeExternal
        // allows other https hosts but not javascript: or user info.
        assertFalse(Routes.safeWeb("http://sportsapp.example/news"))
        assertFalse(Routes.safeWeb("https://other.example/news"))
        assertFalse(Routes.safeWeb("https://user@sportsapp.example/news"))
        assertFalse(Routes.safeWeb("https://sportsapp.example:8443/news"))
        assertTrue(Routes.safeExternal("https://video.example/live/1"))
        assertFalse(Routes.safeExternal("javascript:alert(1)"))
        assertFalse(Routes.safeExternal("https://user@video.example/"))
    }
}
