/*
 * Shows the view model's text for the refresh key as a row label.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.RefreshLabel(vm: PadelViewModel) {
    Text(vm.text("refresh"))
}
