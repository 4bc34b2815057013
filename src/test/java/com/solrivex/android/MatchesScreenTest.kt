/*
 * Robolectric Compose tests for the matches screen, driven through MainShell against the server
 * that StandInServerRule supplies. The first test waits for live rows with their tournament and
 * World Cup labels. It then checks that tapping a player's name opens that match's page in the
 * view model, and that after back the king icon in the same row sets a king pick. The second test
 * runs MatchesScreenCourtComparator on its own, with no UI.
 */
package com.solrivex.android

import android.app.Application
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.solrivex.stubs.StandInServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class MatchesScreenTest {
    @get:Rule val server = StandInServerRule()
    @get:Rule val compose = createComposeRule()

    @Test
    fun liveMatchesShowWithTheTournamentAndWorldCupAndOpenTheMatchPageAndKingPick() {
        val vm = PadelViewModel(ApplicationProvider.getApplicationContext<Application>()).apply { chooseLanguage("en") }
        compose.setContent { MainShell(vm) }
        // Rows arrive from the server asynchronously, so the test polls for up to 10 s before
        // asserting anything on screen.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("L. Vargas").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("M. Russo").assertExists()
        compose.onAllNodesWithText("Dubai P1").onFirst().assertExists()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("World Cup").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("L. Vargas").performClick()
        assertTrue(vm.webPage!!.url.contains("DXB-M-R16-6"))
        vm.back()
        // The matcher ties the king icon to the row that holds the player's name, so the icon of
        // some other row cannot be the one clicked.
        compose.onNode(hasContentDescription(vm.text("king")) and hasAnyAncestor(hasText("L. Vargas"))).performClick()
        assertNotNull(vm.kingPick)
    }

    @Test
    fun courtGroupsPutTheCentreCourtFirstThenNumberedCourtsAndAnUnknownCourtLast() {
        // The input is out of order. The expected list puts Centre Court first, compares numbered
        // courts by number (2 before 10, where text order would put 10 first) and puts the blank
        // name last.
        val groups = listOf("", "Court 10", "Court 2", "Centre Court", "Court 1").map { it to emptyList<Any>() }
        assertEquals(listOf("Centre Court", "Court 1", "Court 2", "Court 10", ""), groups.sortedWith(MatchesScreenCourtComparator<Any>()).map { it.first })
    }
}
