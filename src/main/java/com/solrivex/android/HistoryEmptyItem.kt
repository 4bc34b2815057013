/*
 * Renders the history list's empty placeholder by calling EmptyState with only the view model.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class HistoryEmptyItem(
    private val vm: PadelViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope): Unit = EmptyState(vm)
}
