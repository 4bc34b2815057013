package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Single lazy-list item that shows EmptyState with the "noFavorites" text key.
 */
private class FavoritesEmptyItem(
    private val vm: PadelViewModel,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope): Unit = EmptyState(vm, "noFavorites")
}
