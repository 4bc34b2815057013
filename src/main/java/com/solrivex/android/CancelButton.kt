/*
 * Renders a text button that dismisses the delete confirmation by setting its flag to false.
 */
package com.solrivex.android

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

fun dismissDeleteConfirm(state: MutableState<Boolean>) {
    state.value = false
}

@Composable
fun CancelButton(
    vm: PadelViewModel,
    busy: MutableState<Boolean>,
    deleteConfirm: MutableState<Boolean>,
) {
    // The button is disabled while busy is true.
    TextButton({ dismissDeleteConfirm(deleteConfirm) }, enabled = !busy.value) { CancelLabel(vm) }
}
