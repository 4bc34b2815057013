/*
 * Launches MainActivity through ActivityScenario, optionally with a link and with the intro
 * already marked done, and checks the shell end to end against the test server. The tests cover
 * the intro, right-to-left Arabic layout, division chips, bottom tabs, back handling, app and
 * https links, a King pick shown over a web page, notification token registration and cache
 * clearing. vm() reads the activity's own PadelViewModel. waitUntil keeps the main looper running
 * while answers arrive from other threads.
 */
package com.solrivex.android

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.solrivex.stubs.StandInServerRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The shell's jobs, through MainActivity as the app starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class MainShellTest {
    /**
     * Lower order makes this rule the outer one, so the server starts before the compose rule and
     * stops after it.
     */
    @get:Rule(order = 0) val stand = StandInServerRule()
    /**
     * The rule is empty because the activity is launched by ActivityScenario in start, not by the
     * rule.
     */
    @get:Rule(order = 1) val rule = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The test writes the intro flag and language here and reads the division and token state back
     * from the same preferences.
     */
    private val local = app.getSharedPreferences("local-preferences", Context.MODE_PRIVATE)
    private lateinit var scenario: ActivityScenario<MainActivity>

    private fun start(link: String? = null, introDone: Boolean = true) {
        // AndroidViewModelFactory keeps the first Application it saw in a static field; each test has its own.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        // commit writes before the launch, so the activity starts past the intro in English. With
        // introDone false nothing is written here.
        if (introDone) local.edit().putBoolean("introComplete", true).putString("language", "en").commit()
        scenario = ActivityScenario.launch(Intent(app, MainActivity::class.java).setData(link?.let(Uri::parse)))
        rule.waitForIdle()
    }

    @After
    fun close() = scenario.close()

    private fun vm(): PadelViewModel {
        lateinit var model: PadelViewModel
        // ViewModelProvider on the activity returns the instance that activity already holds, so
        // state changed through the UI is visible here.
        scenario.onActivity { model = ViewModelProvider(it)[PadelViewModel::class.java] }
        return model
    }

    /**
     * Matching Role.Tab tells a bottom tab apart from any other node with the same label.
     */
    private fun tab(label: String) = rule.onNode(hasText(label) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab))
    private fun back() {
        rule.waitForIdle()
        // Sends back through the activity's dispatcher, so the shell's registered back callbacks
        // handle it.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
    }
    /** Lets the main looper run (the test runs on it) until [condition] holds: answers come from other threads. */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Each pass fails once ten seconds are up, and otherwise lets Compose settle and sleeps 20
        // ms so other threads can deliver.
        while (!condition()) { assertTrue("timed out", System.currentTimeMillis() < end); rule.waitForIdle(); Thread.sleep(20) }
    }
    private fun waitFor(text: String) = waitUntil { rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    private fun openSettings() {
        tab("More").performClick()
        rule.onNodeWithTag("moreList").performScrollToNode(hasText("Settings"))
        rule.onNodeWithText("Settings").performClick()
    }

    @Test
    fun introThenMainShell() {
        start(introDone = false)
        rule.onNodeWithText("English").performClick()
        rule.onNodeWithText("Choose your language").assertExists()
        rule.onNodeWithText("Get started").performScrollTo().performClick()
        tab("Matches").assertIsSelected()
        assertTrue(local.getBoolean("introComplete", false))
    }

    @Test
    fun choosingArabicTurnsTheLayoutRightToLeft() {
        start()
        val wordmark = rule.onNodeWithContentDescription("PADEL")
        val search = rule.onNodeWithContentDescription("Search")
        // In English the wordmark lies left of Search. After switching to Arabic the left edges
        // must compare the other way.
        assertTrue(wordmark.getBoundsInRoot().left < search.getBoundsInRoot().left)
        rule.onNodeWithText("EN").performClick()
        rule.onNodeWithText("العربية").performClick()
        tab("المباريات").assertIsSelected()
        // Search is looked up again under its Arabic description, because the English one no
        // longer matches.
        assertTrue(wordmark.getBoundsInRoot().left > rule.onNodeWithContentDescription("بحث").getBoundsInRoot().left)
    }

    @Test
    fun divisionChipsSwitchTheDivisionAndItsContent() {
        start()
        waitFor("T. Nunez")
        rule.onNodeWithText("Women").performClick()
        rule.onNodeWithText("Women").assertIsSelected()
        waitFor("V. Roux")
        // The men player must be gone, and the chosen division must persist in local preferences.
        assertTrue(rule.onAllNodes(hasText("T. Nunez", substring = true)).fetchSemanticsNodes().isEmpty())
        assertEquals("women", local.getString("division", null))
    }

    @Test
    fun bottomTabsOpenTheirPages() {
        start()
        tab("News").performClick()
        tab("News").assertIsSelected()
        assertEquals("news", vm().tab)
        tab("Tournaments").performClick()
        assertEquals("tournaments", vm().tab)
        tab("More").performClick()
        rule.onNodeWithText("King of Predictions").assertExists()
        rule.onNodeWithTag("moreList").performScrollToNode(hasText("Share Padel Arabic"))
    }

    @Test
    fun backClosesThePageThenReturnsToMatches() {
        start()
        rule.onNodeWithContentDescription("Search").performClick()
        assertEquals("search", vm().subpage)
        rule.onNodeWithContentDescription("Back").performClick()
        // An empty subpage means no page is open over the tabs.
        assertEquals("", vm().subpage)
        rule.onNodeWithContentDescription("Notifications").performClick()
        // With a page open, back closes only that page. With only a non-Matches tab selected, back
        // returns to Matches.
        back()
        assertEquals("", vm().subpage)
        tab("Rankings").performClick()
        back()
        tab("Matches").assertIsSelected()
    }

    @Test
    fun appLinkOpensItsArticle() {
        // The link's query sets division and language, and the article opens even though the intro
        // is not marked done.
        start("solrivex://news/N-W-201?division=women&lang=en", introDone = false)
        waitFor("defending champions open in Dubai")
        assertEquals("women", vm().division)
        rule.onNodeWithContentDescription("Back").assertExists()
    }

    @Test
    fun httpsLinkOpensItsWebPage() {
        // An https link opens in the in-app web view, which loads the link's path with a query
        // string added.
        start("https://sportsapp.example/tournament/CAL-2026-fip-world-cup")
        rule.onNodeWithContentDescription("Open in browser").assertExists()
        val loaded = shadowOf(webView()).lastLoadedUrl
        assertTrue(loaded, loaded.startsWith("https://sportsapp.example/tournament/CAL-2026-fip-world-cup?"))
    }

    @Test
    fun kingPickOpenedFromAWebPageShowsOverItUntilBack() {
        start("https://sportsapp.example/match/M-7?event=FIP-2026-DUBAI-P1")
        // Opening the pick takes the web view out of the hierarchy, and back restores it rather
        // than leaving the page.
        rule.onNodeWithText("Predict this match").performClick()
        rule.waitForIdle()
        assertNull(webView())
        back()
        assertNotNull(webView())
    }

    @Test
    fun notificationsCardKeepsTheTokenUntilSignInThenRegistersIt() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        start()
        openSettings()
        rule.onNodeWithText("Enable notifications").performScrollTo().performClick()
        // Without an account the token is only kept as pendingFcmToken and is not marked
        // registered.
        waitUntil { local.getString("pendingFcmToken", null) != null }
        assertFalse(local.getBoolean("fcmTokenRegistered", false))
        val account = vm().account
        runBlocking {
            val id = account.register("ada@example.com", "secret-12", "Ada", "en")
            // The code is the last space-separated word of the latest log line that mentions a
            // verification code.
            account.verify(id, stand.server().log().last { "verification code" in it }.substringAfterLast(" "))
        }
        // Signing in sends the pending token: the registered flag turns true and the pending copy
        // is removed.
        waitUntil { local.getBoolean("fcmTokenRegistered", false) }
        assertNull(local.getString("pendingFcmToken", null))
    }

    @Test
    fun clearCacheDropsTheStoredAnswers() {
        start()
        val api = vm().api
        // The first call stores the answer, and after the server stops the same request comes from
        // the cache.
        runBlocking { api.public("overview", "men", "en") }
        stand.server().stop()
        assertTrue(runBlocking { api.public("overview", "men", "en") }.cached)
        openSettings()
        rule.onNodeWithText("Clear cache").performScrollTo().performClick()
        waitFor("Saved")
        // Expects any Exception rather than only IOException.
        assertThrows(Exception::class.java) { runBlocking { api.public("overview", "men", "en") } }
    }

    private fun webView(): WebView? {
        var found: WebView? = null
        // The lookup runs on the activity's thread through onActivity, and the result is handed
        // back as null when no WebView is found.
        scenario.onActivity { found = webView(it.window.decorView) }
        return found
    }
}
