/*
 * Lets a lazy list show the common status block for a given load state.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.NewsStatusItem(vm: PadelViewModel, data: LoadState) {
    StatusBlock(vm, data)
}
