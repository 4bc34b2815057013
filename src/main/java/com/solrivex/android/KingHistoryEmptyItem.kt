/*
 * Lazy list item that shows the shared empty state using the "kingHistoryEmpty" text key.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class KingHistoryEmptyItem(
    private val vm: PadelViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        EmptyState(vm, "kingHistoryEmpty")
    }
}
