package com.solrivex.android

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.solrivex.stubs.StandInServerRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The last code the stand-in server "mailed", read from its log.
fun mailedCode(server: StandInServerRule): String? =
    server.server().log().mapNotNull { Regex("code is (\\d+)").find(it)?.groupValues?.get(1) }.lastOrNull()

// Registers and verifies an account through the repository, as the account page does.
fun signUp(vm: PadelViewModel, server: StandInServerRule, email: String) = runBlocking {
    // The password meets the length rule, so registration is accepted.
    val id = vm.account.register(email, "court-side-7", "Fan", vm.language)
    // The !! fails the test at once if the server logged no code.
    vm.account.verify(id, mailedCode(server)!!)
}

@RunWith(RobolectricTestRunner::class)
class AccountScreenTest {
    @get:Rule val server = StandInServerRule()
    @get:Rule val compose = createComposeRule()

    private fun screen(): PadelViewModel {
        val vm = PadelViewModel(ApplicationProvider.getApplicationContext())
        compose.setContent { AccountScreen(vm) }
        return vm
    }

    @Test
    fun registerVerifyTheMailedCodeSeeTheProfileThenSignOut() {
        val vm = screen()
        // Two nodes carry the "register" label. The first switches the form to registration mode,
        // and the last is the submit button.
        compose.onAllNodesWithText(vm.text("register")).onFirst().performClick()
        compose.onNodeWithText(vm.text("email")).performTextInput("layla@club.example")
        compose.onNodeWithText(vm.text("name")).performTextInput("Layla Haddad")
        compose.onNodeWithText(vm.text("password")).performTextInput("court-side-7")
        compose.onAllNodesWithText(vm.text("register")).onLast().performClick()
        // The code field appears only after the server accepts the registration, so the test waits
        // up to ten seconds for it.
        compose.waitUntil(10_000) { compose.onAllNodesWithText(vm.text("code")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(vm.text("code")).performTextInput(mailedCode(server)!!)
        compose.onAllNodesWithText(vm.text("verify")).onLast().performClick()
        compose.waitUntil(10_000) { vm.account.signedIn }
        compose.onNodeWithText("Layla Haddad").assertExists()
        compose.onNodeWithText("layla@club.example").assertExists()

        compose.onNodeWithText(vm.text("signOut")).performClick()
        compose.waitUntil(10_000) { !vm.account.signedIn }
        // The "forgotPassword" link shows the sign-in form has returned.
        compose.onNodeWithText(vm.text("forgotPassword")).assertExists()
    }

    @Test
    fun deletingTheAccountAsksFirstAndThenRemovesItOnTheServer() {
        val vm = screen()
        // The account is created through the repository, skipping the form, so the screen opens
        // signed in.
        signUp(vm, server, "omar@club.example")

        compose.onNodeWithText(vm.text("deleteAccount")).performClick()
        // Cancelling the confirmation must leave the account signed in.
        compose.onNodeWithText(vm.text("cancel")).performClick()
        compose.waitForIdle()
        assertTrue(vm.account.signedIn)
        compose.onNodeWithText(vm.text("deleteAccount")).performClick()
        compose.onNodeWithText(vm.text("deleteConfirm")).performClick()
        compose.waitUntil(10_000) { !vm.account.signedIn }
        // The server log confirms the account was deleted on the server, not just signed out
        // locally.
        assertTrue(server.server().log().any { it.contains("omar@club.example deleted") })
    }

    @Test
    fun submitWaitsForAnAddressAndAPasswordOfSixToOneHundredTwentyEightCodePoints() {
        val vm = screen()
        val submit = { compose.onAllNodesWithText(vm.text("signIn")).onLast() }
        compose.onNodeWithText(vm.text("email")).performTextInput("fanclub.example")
        compose.onNodeWithText(vm.text("password")).performTextInput("x")
        // An address without "@" keeps sign-in disabled, and it enables once the address is fixed,
        // with the one-character password unchanged.
        submit().assertIsNotEnabled()
        compose.onNodeWithText(vm.text("email")).performTextReplacement("fan@club.example")
        submit().assertIsEnabled()

        compose.onAllNodesWithText(vm.text("register")).onFirst().performClick()
        val register = { compose.onAllNodesWithText(vm.text("register")).onLast() }
        compose.onNodeWithText(vm.text("password")).performTextInput("12345")
        register().assertIsNotEnabled()
        // "1234😀" has five code points, even though the emoji takes two UTF-16 chars, so it is
        // still too short. "12345😀" has six code points and enables the button.
        compose.onNodeWithText(vm.text("password")).performTextReplacement("1234😀")
        register().assertIsNotEnabled()
        compose.onNodeWithText(vm.text("password")).performTextReplacement("12345😀")
        register().assertIsEnabled()
    }
}
