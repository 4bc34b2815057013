/*
 * Walks the contact flow inside MainShell. It scrolls the More list to Contact Us and fills in a
 * reply address and a message padded with spaces. It then sends the message and waits for the
 * server log line carrying it. The sent panel's new-message button must then bring the form back
 * with the address still filled in.
 */
package com.solrivex.android

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.solrivex.stubs.StandInServerRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContactScreenTest {
    @get:Rule val server = StandInServerRule()
    @get:Rule val compose = createComposeRule()

    @Test
    fun aMessageReachesTheServerAndTheSentPanelOffersANewOne() {
        val vm = PadelViewModel(ApplicationProvider.getApplicationContext()).apply { chooseLanguage("en"); tab = "more" }
        compose.setContent { MainShell(vm) }
        // The entry is scrolled into the moreList first, so that its node exists before it is
        // clicked.
        compose.onNodeWithTag("moreList").performScrollToNode(hasText("Contact Us"))
        compose.onNodeWithText("Contact Us").performClick()
        compose.onNodeWithText("Contact Us").assertExists()
        compose.onNodeWithText(vm.text("contactEmail")).performTextInput("fan@club.example")
        compose.onNodeWithText(vm.text("contactMessage")).performTextInput("  Please show the Dubai draw  ")
        compose.onNodeWithText(vm.text("contactSend")).performScrollTo().performClick()
        // The log line ends with the message without its surrounding spaces, which shows the text
        // is trimmed before it is sent.
        compose.waitUntil(10_000) { server.server().log().any { it.endsWith("contact message from fan@club.example: Please show the Dubai draw") } }
        compose.onNodeWithText(vm.text("contactSentBody")).assertExists()

        compose.onNodeWithText(vm.text("contactNewMessage")).performClick()
        // The reply address stays in its field after a new message is started.
        compose.onNodeWithText("fan@club.example").assertExists()
        compose.onNodeWithText(vm.text("contactSend")).assertExists()
    }
}
