/*
 * Starts MainShell on a view model opened with nothing but a news kind and id. It waits up to ten
 * seconds for the article's headline and body to arrive from the server. It then taps Share and
 * reads the text that the Android chooser was started with.
 */
package com.solrivex.android

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.solrivex.stubs.StandInServerRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class ArticleScreenTest {
    @get:Rule val server = StandInServerRule()
    @get:Rule val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun aLinkCarryingOnlyTheIdLoadsTheArticleAndSharesItsPage() {
        // Only kind and id reach open, so the headline and body shown must have been loaded by id
        // from the server.
        val vm = PadelViewModel(compose.activity.application).apply { chooseLanguage("en"); open("news", "N-W-202") }
        compose.setContent { MainShell(vm) }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Egypt's women book a World Cup place").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Egypt's women beat Qatar 2-1", substring = true).assertExists()
        compose.onNodeWithContentDescription("Share").performClick()
        val chooser = shadowOf(compose.activity).nextStartedActivity
        // The chooser wraps the share intent under EXTRA_INTENT. That intent's EXTRA_TEXT must
        // equal the address Routes.page builds for this id with division men and language en.
        assertEquals(Routes.page("news", "N-W-202", "men", "en"), chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.getStringExtra(Intent.EXTRA_TEXT))
    }
}
