/*
 * Fetches the popups served for the men division through the account and takes the first campaign
 * whose link uses the courtapp tournament scheme. It renders CampaignPopup inside CardBox with a
 * close callback that counts its calls. The test checks the title and body, then taps the close
 * icon and the promotion button, and expects the promotion to set a webPage whose url carries the
 * link's last segment.
 */
package com.solrivex.android

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.solrivex.stubs.StandInServerRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CampaignPopupTest {
    @get:Rule val server = StandInServerRule()
    @get:Rule val compose = createComposeRule()

    @Test
    fun aServedCampaignShowsAndItsLinkOpensTheTournamentPage() {
        val vm = PadelViewModel(ApplicationProvider.getApplicationContext())
        // first throws NoSuchElementException if no served campaign links to a tournament.
        val campaign = runBlocking { vm.account.popups("men", "en", "1.0.4", 7).rows("campaigns") }
            .first { it.text("link").startsWith("courtapp://tournament/") }
        var closed = 0
        compose.setContent { CardBox { CampaignPopup(campaign, "men", "en", { closed++ }, vm) } }
        compose.onNodeWithText(campaign.text("title")).assertExists()
        compose.onNodeWithText(campaign.text("body")).assertExists()
        compose.onNodeWithContentDescription(vm.text("close")).performClick()
        compose.onNodeWithText(vm.text("openPromotion")).performClick()
        // One close comes from the icon and one from the promotion button, so opening the
        // promotion also closes the popup.
        assertEquals(2, closed)
        assertTrue(vm.webPage!!.url.contains("/tournament/" + campaign.text("link").substringAfterLast('/')))
    }
}
