/*
 * Renders the empty-list placeholder inside a lazy list item by delegating to EmptyState.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.PlayersScreenEmpty(vm: PadelViewModel) {
    EmptyState(vm)
}
