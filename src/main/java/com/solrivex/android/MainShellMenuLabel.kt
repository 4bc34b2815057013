/*
 * Draws the text that vm.text returns for the stored key as a single 11sp line, reading it again
 * each time it is composed.
 */
package com.solrivex.android

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import app.shared.ComposableContent

internal class MainShellMenuLabel(private val vm: PadelViewModel, private val key: String) : ComposableContent {
    @Composable override fun invoke() { Text(vm.text(key), fontSize = 11.sp, maxLines = 1) }
}
