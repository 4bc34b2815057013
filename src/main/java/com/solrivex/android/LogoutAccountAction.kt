package com.solrivex.android

import androidx.compose.runtime.MutableState

suspend fun logoutAccountAction(
    vm: PadelViewModel,
    password: MutableState<String>,
    code: MutableState<String>,
    mode: MutableState<String>,
) {
    // The fields below reset only after logout completes. A throw leaves them unchanged.
    vm.account.logout()
    // Clear credentials and return to the sign-in form
    password.value = ""
    code.value = ""
    mode.value = "signIn"
}
