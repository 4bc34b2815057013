/*
 * Submits the cleaned name, email and message, with vm's language and division, through
 * vm.account, and reports back only through the caller's state holders.
 */
package com.solrivex.android

import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException

// Sends the contact form; the busy flag is cleared whatever the outcome.
internal suspend fun submitContact(
    vm: PadelViewModel,
    name: MutableState<String>,
    email: MutableState<String>,
    message: MutableState<String>,
    sent: MutableState<Boolean>,
    error: MutableState<String?>,
    busy: MutableState<Boolean>
) {
    try {
        vm.account.contact(ContactDraft.clean(name.value), ContactDraft.clean(email.value), ContactDraft.clean(message.value), vm.language, vm.division)
        sent.value = true
        message.value = ""
    } catch (e: CancellationException) {
        // Rethrown so a cancelled coroutine stops rather than showing up as a form error.
        throw e
    } catch (e: Exception) {
        error.value = vm.errorText(e)
    } finally {
        busy.value = false
    }
}
