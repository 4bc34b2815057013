/*
 * Renders InboxScreen on its own for a signed-out and a signed-in view model. Signed out, the
 * sign-in button must move the view model to the account subpage. After signUp, the screen must
 * request notifications from the server and show neither the sign-in prompt nor an error.
 */
package com.solrivex.android

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.solrivex.stubs.StandInServerRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InboxScreenTest {
    @get:Rule val server = StandInServerRule()
    @get:Rule val compose = createComposeRule()

    @Test
    fun signedOutTheInboxOffersSignInWhichOpensTheAccountPage() {
        val vm = PadelViewModel(ApplicationProvider.getApplicationContext())
        compose.setContent { InboxScreen(vm) }
        compose.onNodeWithText(vm.text("inboxSignIn")).assertExists()
        compose.onNodeWithText(vm.text("signIn")).performClick()
        assertEquals("account", vm.subpage)
    }

    @Test
    fun signedInTheInboxAsksTheServerForTheAccountsNotifications() {
        val vm = PadelViewModel(ApplicationProvider.getApplicationContext())
        signUp(vm, server, "fan@club.example")
        compose.setContent { InboxScreen(vm) }
        // Waits for the exact log entry of a GET to the notifications path answered 200, which
        // shows the screen treated the account as signed in.
        compose.waitUntil(10_000) { server.server().log().any { it == "GET /v1/notifications -> 200" } }
        compose.onNodeWithText(vm.text("inboxSignIn")).assertDoesNotExist()
        compose.onNodeWithText(vm.text("networkError")).assertDoesNotExist()
        compose.onNodeWithText(vm.text("authError")).assertDoesNotExist()
    }
}
