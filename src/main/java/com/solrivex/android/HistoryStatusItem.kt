package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Lazy-list item showing StatusBlock for the given history load state.
 */
private class HistoryStatusItem(
    private val vm: PadelViewModel,
    private val data: LoadState,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope): Unit = StatusBlock(vm, data)
}
