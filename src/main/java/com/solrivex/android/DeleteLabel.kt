/*
 * Shows the deleteConfirm text in the theme's error color, setting the destructive choice apart
 * from Cancel.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.DeleteLabel(vm: PadelViewModel) {
    Text(vm.text("deleteConfirm"), color = MaterialTheme.colorScheme.error)
}
