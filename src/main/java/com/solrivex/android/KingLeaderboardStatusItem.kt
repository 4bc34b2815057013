/*
 * Lazy list item that renders the given load state through the shared StatusBlock.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class KingLeaderboardStatusItem(
    private val vm: PadelViewModel,
    private val data: LoadState
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        StatusBlock(vm, data)
    }
}
