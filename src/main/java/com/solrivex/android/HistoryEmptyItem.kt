package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Lazy-list item showing EmptyState with its default text, without a text key.
 */
private class HistoryEmptyItem(
    private val vm: PadelViewModel,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope): Unit = EmptyState(vm)
}
