/*
 * Shows the eye icon for the password visibility toggle, using the crossed-out eye when the
 * password is visible.
 */
package com.solrivex.android

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun PasswordVisibilityIcon(vm: PadelViewModel, passwordVisible: MutableState<Boolean>) {
    // The description is the localized password label in both states.
    Icon(
        if (passwordVisible.value) Icons.Outlined.VisibilityOff else Icons.Outlined.Visibility,
        contentDescription = vm.text("password"),
    )
}
