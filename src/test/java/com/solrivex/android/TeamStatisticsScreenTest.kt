/*
 * Sets vm.team directly to a TeamRow for two players built from JSON, then composes MainShell on
 * the rankings tab. It checks that the pair's statistics page shows the joined names, a wins
 * figure and recent matches loaded from the server, and that back clears the team.
 */
package com.solrivex.android

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import com.solrivex.stubs.StandInServerRule
import org.json.JSONObject
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class TeamStatisticsScreenTest {
    @get:Rule val server = StandInServerRule()
    @get:Rule val compose = createComposeRule()

    @Test
    fun aPairShowsItsNumbersAndRecentMatchesAndBackClosesIt() {
        val vm = PadelViewModel(ApplicationProvider.getApplicationContext<Application>()).apply { chooseLanguage("en"); tab = "rankings" }
        val players = listOf("M01" to "Alejandro Ferrari", "M02" to "Omar Al-Kuwari").map { Player(JSONObject().put("id", it.first).put("nameEn", it.second)) }
        // The id is the two player ids joined by "|", the same form the rankings test expects from
        // a tapped pair row.
        vm.team = TeamRow("M01|M02", 1, players, null, null)
        compose.setContent { MainShell(vm) }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Recent Matches").fetchSemanticsNodes().isNotEmpty() }
        // The title joins the two English names with " / " in the order of players.
        compose.onNodeWithText("Alejandro Ferrari / Omar Al-Kuwari").assertExists()
        compose.onNodeWithText("Wins").assertExists()
        compose.onNodeWithText("Victor Ricci", substring = true).assertExists()
        vm.back()
        assertNull(vm.team)
    }
}
