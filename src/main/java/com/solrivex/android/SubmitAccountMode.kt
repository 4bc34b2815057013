/*
 * Handles submit for each account form mode. Register leads to verify through the returned
 * verification id. ResetRequest leads to resetConfirm, which reuses the same email and returns to
 * signIn. Fields are cleared only after their request returns, so a request that throws leaves the
 * input in place.
 */
package com.solrivex.android

import androidx.compose.runtime.MutableState

// Runs the account request that belongs to the current form mode and moves the form to its next state.
internal suspend fun submitAccountMode(
    vm: PadelViewModel,
    mode: MutableState<String>,
    email: MutableState<String>,
    password: MutableState<String>,
    name: MutableState<String>,
    verificationId: MutableState<String>,
    code: MutableState<String>,
    notice: MutableState<String?>,
) {
    when (mode.value) {
        "signIn" -> {
            vm.account.login(email.value, password.value)
            password.value = ""
        }
        "register" -> {
            // Verify sends this returned id later, so it must be kept until that step.
            verificationId.value = vm.account.register(email.value, password.value, name.value, vm.language)
            password.value = ""
            mode.value = "verify"
        }
        "verify" -> {
            vm.account.verify(verificationId.value, code.value)
            code.value = ""
            verificationId.value = ""
        }
        "resetRequest" -> {
            vm.account.resetRequest(email.value, vm.language)
            mode.value = "resetConfirm"
            notice.value = vm.text("resetSent")
        }
        "resetConfirm" -> {
            vm.account.resetConfirm(email.value, code.value, password.value)
            password.value = ""
            code.value = ""
            mode.value = "signIn"
            notice.value = vm.text("resetDone")
        }
        else -> Unit
    }
}
