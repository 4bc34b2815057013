package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Lazy-list item for an empty history, using the shared empty state with kingHistoryEmpty.
 */
internal class KingHistoryEmptyItem(
    private val vm: PadelViewModel
) : Function3<LazyItemScope, Composer, Int, Unit> {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        EmptyState(vm, "kingHistoryEmpty")
    }
}
