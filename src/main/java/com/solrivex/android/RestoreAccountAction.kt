/*
 * Restores the account, then shows the saved notice, which is skipped if restore throws.
 */
package com.solrivex.android

import androidx.compose.runtime.MutableState

suspend fun restoreAccountAction(
    vm: PadelViewModel,
    notice: MutableState<String?>,
) {
    vm.account.restore()
    notice.value = vm.text("saved")
}
