/*
 * Wraps StatusBlock so a LoadState can be emitted directly as a lazy list item.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class StatusBlockItem(
    private val vm: PadelViewModel,
    private val data: LoadState,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        StatusBlock(vm, data)
    }
}
