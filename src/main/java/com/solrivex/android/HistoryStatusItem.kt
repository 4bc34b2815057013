/*
 * Renders the history list's status row by passing the view model and current load state to
 * StatusBlock.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class HistoryStatusItem(
    private val vm: PadelViewModel,
    private val data: LoadState,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope): Unit = StatusBlock(vm, data)
}
