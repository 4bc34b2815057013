/*
 * Draws StatusBlock for the given load state only while state.loading is true. Otherwise this list
 * item emits nothing.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class LoadStatusItem(
    private val state: LoadState,
    private val vm: PadelViewModel
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        if (state.loading) StatusBlock(vm, state)
    }
}
