package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

internal class KingLeaderboardSeasonHeader(
    private val vm: PadelViewModel,
    private val year: Int
) : Function3<LazyItemScope, Composer, Int, Unit> {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        androidx.compose.material3.Text(
            text = java.lang.StringBuilder().append(vm.text("kingSeason")).append(" · ").append(year).toString(),
            color = muted,
            fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold
        )
    }
}
