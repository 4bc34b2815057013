/*
 * Composes SearchScreen alone, without the shell, and switches it to player search. It types a
 * surname, waits for results from the server, opens the first one and checks that the view model
 * opened that player's page.
 */
package com.solrivex.android

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.solrivex.stubs.StandInServerRule
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchScreenTest {
    @get:Rule val server = StandInServerRule()
    @get:Rule val compose = createComposeRule()

    @Test
    fun aPlayerFoundBySearchOpensTheirPage() {
        val vm = PadelViewModel(ApplicationProvider.getApplicationContext())
        vm.chooseLanguage("en")
        compose.setContent { SearchScreen(vm) }
        compose.onNodeWithText(vm.text("playerDirectory")).assertExists()
        compose.onNodeWithText(vm.text("players")).performClick()
        compose.onNode(hasSetTextAction()).performTextInput("Ferrari")
        // Excluding nodes with a set-text action keeps the search field out of the match, since it
        // also holds the typed text.
        val result = hasText("Ferrari", substring = true) and !hasSetTextAction()
        // Results come from the server after the search runs, so the test allows up to 15 s.
        compose.waitUntil(15_000) { compose.onAllNodes(result).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(result).onFirst().performClick()
        assertTrue(vm.webPage!!.url.contains("/player/M01"))
    }
}
