/*
 * Opens the tournaments tab of MainShell and waits for the Dubai P1 entry. Tapping a MAJOR chip
 * must make that entry disappear from the list. Tapping another tournament must then set the view
 * model's webPage to that tournament.
 */
package com.solrivex.android

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.solrivex.stubs.StandInServerRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class CalendarScreenTest {
    @get:Rule val server = StandInServerRule()
    @get:Rule val compose = createComposeRule()

    @Test
    fun categoryChipNarrowsTheCalendarAndATournamentOpensItsPage() {
        val vm = PadelViewModel(ApplicationProvider.getApplicationContext<Application>()).apply { chooseLanguage("en"); tab = "tournaments" }
        compose.setContent { MainShell(vm) }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Dubai P1").fetchSemanticsNodes().isNotEmpty() }
        // onFirst picks a single node, since the text MAJOR can match more than one node.
        compose.onAllNodesWithText("MAJOR").onFirst().performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Dubai P1").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Doha Major").performClick()
        // The title is read from vm.webPage right after the click, with no wait, so the click must
        // set it synchronously.
        assertEquals("Doha Major", vm.webPage?.title)
    }
}
