/*
 * Shows data's load status via StatusBlock inside a lazy list item.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.PlayersScreenStatus(vm: PadelViewModel, data: LoadState) {
    StatusBlock(vm, data)
}
