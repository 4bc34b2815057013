package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * List item that passes the given load state to the shared status block.
 */
internal class KingLeaderboardStatusItem(
    private val vm: PadelViewModel,
    private val data: LoadState
) : Function3<LazyItemScope, Composer, Int, Unit> {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        StatusBlock(vm, data)
    }
}
