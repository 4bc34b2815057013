package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class KingLeaderboardSeasonHeader(
    private val vm: PadelViewModel,
    private val year: Int
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        androidx.compose.material3.Text(
            text = java.lang.StringBuilder().append(vm.text("kingSeason")).append(" · ").append(year).toString(),
            color = muted,
            fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold
        )
    }
}
