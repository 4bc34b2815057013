/*
 * Opens the news tab by setting tab before MainShell is composed. It checks that headlines from
 * both feeds show in one list, that typing into the search field filters out entries that do not
 * match, and that tapping a remaining entry opens it in the reader, exposed as vm.article.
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
class NewsScreenTest {
    @get:Rule val server = StandInServerRule()
    @get:Rule val compose = createComposeRule()

    @Test
    fun bothFeedsShowTogetherAndASearchedEntryOpensTheReader() {
        val vm = PadelViewModel(ApplicationProvider.getApplicationContext<Application>()).apply { chooseLanguage("en"); tab = "news" }
        compose.setContent { MainShell(vm) }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Top seeds cruise into the Dubai quarter-finals").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Women's draw: defending champions open in Dubai").assertExists()
        compose.onNode(hasSetTextAction()).performTextInput("partnership")
        // Waiting until the non-matching headline is gone gives the search time to apply. Clicking
        // straight after typing could hit the unfiltered list.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Top seeds cruise into the Dubai quarter-finals").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Kuwait P2: a first title for a new partnership").performClick()
        assertEquals("N-M-104", vm.article?.raw?.text("id"))
    }
}
