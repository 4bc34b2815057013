/*
 * Checks a contact form draft before it is sent. Each field is trimmed and has CRLF turned into LF
 * before its length, characters and address shape are checked.
 */
package com.solrivex.android

import java.util.regex.Pattern

object ContactDraft {
  fun clean(value: String): String = value.trim().replace("\r\n", "\n")
  private fun plain(value: String, multiline: Boolean): Boolean = value.all { character ->
    (multiline && character == '\n') || (character.code >= 32 && character.code != 127)
  }
  // An empty address is accepted.
  fun validEmail(value: String): Boolean {
    val clean = clean(value)
    return clean.isEmpty() || (clean.length <= 254 && Pattern.compile("^[^\\s@<>()\\[\\]\\\\,;:\"]+@[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?(?:\\.[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?)+$").matcher(clean).matches())
  }
  /**
   * The name allows up to 80 characters and no newlines. The message needs 2 to 2000 characters
   * and may contain newlines. Both reject other control characters and DEL.
   */
  fun canSend(name: String, email: String, message: String): Boolean = clean(name).length <= 80 && plain(clean(name), false) && validEmail(email) && clean(message).length in 2..2000 && plain(clean(message), true)
}
