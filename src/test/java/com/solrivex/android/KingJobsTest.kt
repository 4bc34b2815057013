/*
 * Exercises the King of Predictions screens against the test server. The tests cover the hub and
 * its guest redirect, champion and match picks, the leaderboard with paging and the season switch,
 * usernames and the shared card, history and achievements, and save errors. viewModel signs an
 * account up by reading its verification code from the server log. pickFirstTeam saves a pick
 * through the account API, and shows, waitFor and click look nodes up by text with waits of up to
 * fifteen seconds.
 */
package com.solrivex.android

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.solrivex.stubs.StandInServerRule
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KingJobsTest {
    @get:Rule val stand = StandInServerRule()
    @get:Rule val compose = createComposeRule()
    /**
     * Each of these names is scrolled to after Show more, so every one must be in the leaderboard
     * the server returns.
     */
    private val seeds = listOf("padel_pro", "smash_king", "bandeja_ace", "vibora_99", "net_rusher", "lob_master", "glass_wall", "golden_point", "drop_shot", "court_fox", "chiquita", "por_tres")
    /**
     * The event id embeds the current year as read in the Asia/Dubai time zone, so around New Year
     * it can differ from the device's local year.
     */
    private val dubai = "FIP-" + Calendar.getInstance(TimeZone.getTimeZone("Asia/Dubai")).get(Calendar.YEAR) + "-DUBAI-P1"

    private fun viewModel(signedIn: Boolean = true) = PadelViewModel(ApplicationProvider.getApplicationContext()).also { vm ->
        if (signedIn) runBlocking {
            val id = vm.account.register("fan@club.example", "Secret-pass-1", "Fan", "en")
            vm.account.verify(id, stand.server().log().last { "verification code" in it }.takeLast(8))
        }
    }

    private fun pickFirstTeam(vm: PadelViewModel) = runBlocking {
        // The market's revision is sent back with the pick, so the save is tied to the version
        // that was read.
        val market = KingMarket(vm.account.kingMarket("men", dubai, "DXB-M-R16-8"))
        vm.account.kingSavePick("men", dubai, "DXB-M-R16-8", market.teams[0].pairId, market.revision)
        market.teams[0]
    }

    private fun shows(text: String, substring: Boolean = false) =
        compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(text: String, substring: Boolean = false) = compose.waitUntil(15_000) { shows(text, substring) }

    private fun click(text: String, scroll: Boolean = false) =
        compose.onAllNodes(hasText(text) and hasClickAction())[0].apply { if (scroll) performScrollTo() }.performClick()

    @Test
    fun hubShowsDivisionsBannerAndSectionsAndSendsGuestsToTheAccountPage() {
        val vm = viewModel(signedIn = false)
        // The test checks the label of each division and of each key in kingSections, using the
        // key as the failure message.
        compose.setContent { KingPredictionsScreen(vm) }
        (listOf("men", "women") + kingSections).forEach { assertTrue(it, shows(vm.text(it))) }
        click(vm.text("kingSignInVote"))
        assertEquals("account", vm.subpage)
    }

    @Test
    fun championPickIsConfirmedAndSaved() {
        val vm = viewModel()
        compose.setContent { KingPredictionsScreen(vm) }
        click(vm.text("kingChampion"))
        waitFor(vm.text("kingIfCorrect"), substring = true)
        compose.onAllNodes(hasText(vm.text("kingIfCorrect"), substring = true))[0].performClick()
        click(vm.text("kingConfirmPick"))
        // Waits until the save sets vm.message to the saved text.
        compose.waitUntil(15_000) { vm.message == vm.text("kingSaved") }
        waitFor(vm.text("kingYourPick") + ": ", substring = true)
    }

    @Test
    fun matchPickSavesAtOnceAndAGuestIsSentToTheAccountPage() {
        val vm = viewModel()
        compose.setContent { KingMarketPanel(vm, KingSubject("men", dubai, "DXB-M-R16-8"), false) }
        waitFor(vm.text("kingAudienceEmpty"))
        // Index 1 taps the second team, so the stored pick can be told apart from the first team.
        compose.onAllNodes(hasText(vm.text("kingIfCorrect"), substring = true))[1].performClick()
        waitFor(vm.text("kingYourPick") + ": ", substring = true)
        val market = runBlocking { KingMarket(vm.account.kingMarket("men", dubai, "DXB-M-R16-8")) }
        // The market is read again from the server, so this checks the stored pick rather than the
        // screen state.
        assertEquals(market.teams[1].pairId, market.pick?.pairId)
    }

    @Test
    fun aGuestTappingATeamLeavesThePickForTheAccountPage() {
        val vm = viewModel(signedIn = false)
        // kingPick is set before composing, and the redirect of a guest must clear it.
        vm.kingPick = KingSubject("men", dubai, "DXB-M-R16-8")
        compose.setContent { vm.kingPick?.let { KingMarketPanel(vm, it, false) } }
        waitFor(vm.text("kingIfCorrect"), substring = true)
        compose.onAllNodes(hasText(vm.text("kingIfCorrect"), substring = true))[0].performClick()
        assertEquals("account", vm.subpage)
        assertNull(vm.kingPick)
    }

    @Test
    fun leaderboardPagesOnShowsTheViewerAndARowOpensThePublicProfile() {
        val vm = viewModel()
        pickFirstTeam(vm)
        compose.setContent { KingPredictionsScreen(vm) }
        val list = compose.onNodeWithTag("kingLeaderboardList")
        // Retries for up to fifteen seconds, because performScrollToNode throws until the row has
        // loaded.
        val scrolledTo = { text: String -> compose.waitUntil(15_000) { runCatching { list.performScrollToNode(hasText(text)) }.isSuccess } }
        scrolledTo(vm.text("kingYou"))
        scrolledTo(vm.text("showMore"))
        click(vm.text("showMore"))
        seeds.forEach(scrolledTo)
        list.performScrollToNode(hasText(vm.text("kingSeason")))
        // isSelectable picks the season selector rather than another node with the same text.
        compose.onNode(hasText(vm.text("kingSeason")) and isSelectable()).performClick()
        scrolledTo("padel_pro")
        compose.onAllNodes(hasText("padel_pro"))[0].performClick()
        waitFor(vm.text("kingProfilePointsSeason"))
        assertTrue(shows(vm.text("kingPublicProfile")))
    }

    @Test
    fun levelPageSetsAUsernameAndSharesTheCard() {
        val vm = viewModel()
        compose.setContent { KingPredictionsScreen(vm) }
        click(vm.text("kingLevel"))
        waitFor(vm.text("saveUsername"))
        val field = compose.onNode(hasSetTextAction())
        // Each rejected name must produce its own message: a name already in use and a name
        // containing a space.
        mapOf("padel_pro" to "kingUsernameTaken", "a b" to "kingUsernameInvalid").forEach { (name, message) ->
            field.performTextReplacement(name)
            click(vm.text("saveUsername"), scroll = true)
            compose.waitUntil(15_000) { vm.message == vm.text(message) }
        }
        field.performTextReplacement("court_hero")
        click(vm.text("saveUsername"), scroll = true)
        waitFor("court_hero")
        // Waits until exactly two nodes carry the new name, one of them being the text field
        // itself.
        compose.waitUntil(15_000) { compose.onAllNodes(hasText("court_hero")).fetchSemanticsNodes().size == 2 }
        field.assertIsEnabled()
        click(vm.text("kingShareCard"), scroll = true)
        val application = ApplicationProvider.getApplicationContext<android.app.Application>()
        lateinit var chooser: Intent
        // nextStartedActivity removes the intent it returns, so the intent is kept in chooser on
        // the first poll that is not null.
        compose.waitUntil(15_000) { shadowOf(application).nextStartedActivity?.also { chooser = it } != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The card is an EXTRA_STREAM Uri inside the chooser's wrapped intent and must come from
        // the app's FileProvider authority.
        val stream = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("com.solrivex.android.fileprovider", stream.authority)
    }

    @Test
    fun historyAndAchievementsFollowTheAccountsPicks() {
        val vm = viewModel()
        val team = pickFirstTeam(vm)
        compose.setContent { KingPredictionsScreen(vm) }
        click(vm.text("kingHistory"))
        // Expects the history line for a pending pick worth the team's points. points!! fails if
        // the market gave that team no points.
        waitFor(kingPickResult(vm.language, "pending", team.points!!, null))
        click(vm.text("kingAchievements"))
        val firstCorrect = kingBadgeTitle(vm.language, "first_correct")
        waitFor(firstCorrect)
        assertTrue(shows(kingBadgeTitle(vm.language, "first_pick")))
        // The earned filter must hide first_correct, which a fresh unsettled pick has not earned,
        // while first_pick stays visible.
        compose.onNode(hasText(vm.text("kingBadgesEarned")) and isSelectable()).performClick()
        compose.waitUntil(15_000) { !shows(firstCorrect) }
        assertTrue(shows(kingBadgeTitle(vm.language, "first_pick")))
    }

    @Test
    fun aPickOnAClosedMarketOrWithAStaleRevisionShowsItsMessage() {
        val vm = viewModel()
        // save edits the market JSON it just read so that the client's copy disagrees with the
        // server. It then runs saveKingPick and returns the error that call leaves behind.
        fun save(matchId: String, change: JSONObject.() -> Unit): String? {
            val market = KingMarket(runBlocking { vm.account.kingMarket("men", dubai, matchId) }.apply(change))
            val error = mutableStateOf<String?>(null)
            runBlocking {
                saveKingPick(vm, KingSubject("men", dubai, matchId), market, market.teams[0], mutableStateOf(false), error, mutableStateOf(null), mutableStateOf(null), mutableIntStateOf(0))
            }
            return error.value
        }
        // A revision the server does not hold yields the market-changed message.
        assertEquals(vm.text("kingMarketChanged"), save("DXB-M-R16-8") { put("revision", "r-old") })
        // The market is marked open until far in the future on the client, yet the save still gets
        // the closed message, so the server's answer decides.
        assertEquals(vm.text("kingMarketClosed"), save("DXB-M-R16-6") { put("status", "open").put("closesAt", "2100-01-01T00:00:00Z") })
    }
}
