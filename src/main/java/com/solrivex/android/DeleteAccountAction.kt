/*
 * Deletes the account, then hides the confirmation; if delete throws, the confirmation stays open.
 */
package com.solrivex.android

import androidx.compose.runtime.MutableState

suspend fun deleteAccountAction(
    vm: PadelViewModel,
    deleteConfirm: MutableState<Boolean>,
) {
    vm.account.delete()
    deleteConfirm.value = false
}
