/*
 * Tests WebScreen in an empty ComponentActivity, with no server. Predicting the champion closes
 * the tournament page and switches the subpage to king. Predicting a match sets kingPick to that
 * match's division, event and id and keeps the page open. The last test opens another page after
 * composition and checks that the WebView loaded its URL.
 */
package com.solrivex.android

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebScreenTest {
    @get:Rule val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun predictingTheChampionLeavesTheTournamentPageForKing() {
        val vm = PadelViewModel(ApplicationProvider.getApplicationContext())
        vm.open("tournament", "FIP-2026-DUBAI-P1", "Dubai")
        val page = vm.webPage!!
        compose.setContent { WebScreen(vm, page) }
        compose.onNodeWithText(vm.text("kingPredictChampion")).performClick()
        assertNull(vm.webPage)
        assertEquals("king", vm.subpage)
    }

    @Test
    fun predictingAMatchOpensItsKingPickAboveThePage() {
        val vm = PadelViewModel(ApplicationProvider.getApplicationContext())
        vm.open("match", "M-17", "Final", "FIP-2026-DUBAI-P1")
        val page = vm.webPage!!
        compose.setContent { WebScreen(vm, page) }
        compose.onNodeWithText(vm.text("kingPredictMatch")).performClick()
        assertEquals(KingSubject(vm.division, "FIP-2026-DUBAI-P1", "M-17"), vm.kingPick)
        // The same page object stays open, so the pick is shown over the page instead of replacing
        // it.
        assertEquals(page, vm.webPage)
    }

    @Test
    fun anotherPageShownInPlaceLoadsInTheWebView() {
        val vm = PadelViewModel(ApplicationProvider.getApplicationContext())
        vm.open("tournament", "FIP-2026-DUBAI-P1", "Dubai")
        // The content reads vm.webPage on each composition, so opening another page recomposes
        // WebScreen with the new page.
        compose.setContent { vm.webPage?.let { WebScreen(vm, it) } }
        vm.open("player", "P-7", "Vega")
        compose.waitForIdle()
        // lastLoadedUrl comes from Robolectric's shadow of the WebView that webView finds in the
        // activity's views, and it must match the newly opened page's URL.
        assertEquals(vm.webPage!!.url, shadowOf(webView(compose.activity.window.decorView)).lastLoadedUrl)
    }
}
