/*
 * Shows an error message in the theme's error colour, followed by a retry button, as one lazy list
 * item.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

internal class KingHistoryItemWithRetry(
    private val text: String,
    private val vm: PadelViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
                    Text(text, color = MaterialTheme.colorScheme.error)
                    // The view model's refresh function is the click handler, so each tap calls
                    // refresh again.
                    TextButton(onClick = vm::refresh) { Text(vm.text("retry")) }
    }
}
