/*
 * Opens the player directory by setting subpage before MainShell is composed, then waits for
 * players from the server. It types a surname into the search field, checks that the list narrows
 * to that player, and checks that tapping him opens a web page titled with his full name.
 */
package com.solrivex.android

import android.app.Application
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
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
class PlayersScreenTest {
    @get:Rule val server = StandInServerRule()
    @get:Rule val compose = createComposeRule()

    @Test
    fun searchNarrowsTheDirectoryAndAPlayerOpensHisPage() {
        val vm = PadelViewModel(ApplicationProvider.getApplicationContext<Application>()).apply { chooseLanguage("en"); subpage = "players" }
        compose.setContent { MainShell(vm) }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Alejandro Ferrari").fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextInput("Vargas")
        // Both conditions are awaited together. The other player being gone shows that the filter
        // ran, and the searched player being present shows that the list is not simply empty.
        compose.waitUntil(5_000) {
            compose.onAllNodesWithText("Alejandro Ferrari").fetchSemanticsNodes().isEmpty() && compose.onAllNodesWithText("Luca Vargas").fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithText("Luca Vargas").performClick()
        assertEquals("Luca Vargas", vm.webPage?.title)
    }
}
