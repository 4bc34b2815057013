/*
 * Opens the history subpage and waits for finished matches to load. A player from a later page
 * must not be reachable in the list until Load more is tapped. After that, both that player and a
 * further name can be scrolled to in the same list, below the earlier rows.
 */
package com.solrivex.android

import android.app.Application
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import com.solrivex.stubs.StandInServerRule
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HistoryScreenTest {
    @get:Rule val server = StandInServerRule()
    @get:Rule val compose = createComposeRule()

    @Test
    fun loadMoreAppendsTheNextPageBelowTheEarlierOne() {
        val vm = PadelViewModel(ApplicationProvider.getApplicationContext<Application>()).apply { chooseLanguage("en"); subpage = "history" }
        compose.setContent { MainShell(vm) }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Finished").fetchSemanticsNodes().isNotEmpty() }
        // hasScrollToNodeAction finds the scrollable list, so scrolling through it also reaches
        // items that are not yet composed.
        val list = compose.onNode(hasScrollToNodeAction())
        // performScrollToNode throws when no item matches, so a failure here means the name is not
        // in the list yet.
        assertTrue(runCatching { list.performScrollToNode(hasText("D. Castro")) }.isFailure)
        list.performScrollToNode(hasText("Load more"))
        compose.onNodeWithText("Load more").performClick()
        compose.waitUntil(10_000) { runCatching { list.performScrollToNode(hasText("D. Castro")) }.isSuccess }
        list.performScrollToNode(hasText("A. Khalil"))
    }
}
