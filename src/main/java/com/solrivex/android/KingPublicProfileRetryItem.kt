/*
 * Shows a muted error message and a retry button, where each press adds one to the shared
 * retryState counter.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState

/**
 * Each call raises the count by exactly one.
 */
internal fun retryClick(state: MutableIntState) { state.intValue = state.intValue + 1 }

@Composable internal fun LazyItemScope.KingPublicProfileRetryItem(message: String, retryState: MutableIntState, vm: PadelViewModel) {
    Text(message, color = muted)
    TextButton(onClick = { retryClick(retryState) }) { Text(vm.text("retry")) }
}
