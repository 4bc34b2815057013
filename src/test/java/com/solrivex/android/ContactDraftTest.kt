/*
 * Unit checks of ContactDraft: which name, reply address and message canSend accepts, how clean
 * trims text and normalises line breaks, and that validEmail allows a blank address.
 */
package com.solrivex.android

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ContactDraftTest {
    @Test
    fun messageNeedsTwoToTwoThousandPlainCharactersAfterTrimming() {
        assertTrue(ContactDraft.canSend("", "", "Hi\r\nthere"))
        // After trimming this is a single x, which is below the two-character minimum.
        assertFalse(ContactDraft.canSend("", "", "  x  "))
        assertFalse(ContactDraft.canSend("", "", "a".repeat(2001)))
        assertFalse(ContactDraft.canSend("Ana\nB", "", "hello"))
        assertFalse(ContactDraft.canSend("a".repeat(81), "", "hello"))
        // clean trims both ends and turns CRLF into a single newline.
        assertEquals("a\nb", ContactDraft.clean(" a\r\nb "))
    }

    @Test
    fun replyAddressIsOptionalButMustBeWellFormed() {
        assertTrue(ContactDraft.validEmail(" "))
        assertTrue(ContactDraft.validEmail("fan@club.example"))
        assertFalse(ContactDraft.validEmail("fan@club"))
        assertFalse(ContactDraft.validEmail("fan club@club.example"))
        assertFalse(ContactDraft.canSend("", "fan@", "hello"))
    }
}
