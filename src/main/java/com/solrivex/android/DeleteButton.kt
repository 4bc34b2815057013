/*
 * Renders the delete confirmation button; a click hands deleteAccountAction to runAction along
 * with the busy, error and notice states.
 */
package com.solrivex.android

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

@Composable
fun DeleteButton(
    scope: CoroutineScope,
    vm: PadelViewModel,
    busy: MutableState<Boolean>,
    deleteConfirm: MutableState<Boolean>,
    error: MutableState<String?>,
    notice: MutableState<String?>,
) {
    TextButton(
        {
            runAction(scope, busy, error, notice, vm) {
                deleteAccountAction(vm, deleteConfirm)
            }
        },
        enabled = !busy.value,
    ) { DeleteLabel(vm) }
}
