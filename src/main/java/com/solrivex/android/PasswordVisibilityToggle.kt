/*
 * Wraps the password visibility icon in a button that flips the shared visibility flag on each
 * tap.
 */
package com.solrivex.android

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun PasswordVisibilityToggle(passwordVisible: MutableState<Boolean>, vm: PadelViewModel) {
    IconButton(onClick = { onTogglePasswordVisibility(passwordVisible) }) { PasswordVisibilityIcon(vm, passwordVisible) }
}

private fun onTogglePasswordVisibility(passwordVisible: MutableState<Boolean>) {
    // Writing the state makes the icon recompose with the other glyph.
    passwordVisible.value = passwordVisible.value.not()
}
