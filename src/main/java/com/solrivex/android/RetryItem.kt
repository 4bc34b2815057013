/*
 * Shows an error message and a retry button inside a lazy list item.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState

@Composable
internal fun LazyItemScope.RetryItem(
    message: String,
    retryCount: MutableIntState,
    vm: PadelViewModel,
) {
    Text(message, color = MaterialTheme.colorScheme.error)
    // The button only increments the shared counter and does not reload anything itself.
    TextButton(onClick = { retryCount.intValue += 1 }) { RetryLabel(vm) }
}
