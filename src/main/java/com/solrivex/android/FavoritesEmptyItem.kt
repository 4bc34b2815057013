/*
 * Renders the favorites list's empty placeholder by calling EmptyState with the view model and
 * "noFavorites".
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class FavoritesEmptyItem(
    private val vm: PadelViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope): Unit = EmptyState(vm, "noFavorites")
}
