/*
 * Shows a fallback message with a retry button that asks the view model to refresh.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

internal class KingRetryItem(
    private val error: String?,
    private val vm: PadelViewModel
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // A null error falls back to the localized unavailable-progress text.
        Text(
            error ?: vm.text("kingProgressUnavailable"),
            color = muted
        )
        TextButton(onClick = { vm.refresh() }) { Text(vm.text("retry")) }
    }
}
