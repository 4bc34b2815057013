/*
 * Muted semibold list header that shows the localized season label, then " · ", then the year
 * passed in at construction.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal class KingLeaderboardSeasonHeader(
    private val vm: PadelViewModel,
    private val year: Int
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Text(
            text = "${vm.text("kingSeason")} · $year",
            color = muted,
            fontWeight = FontWeight.SemiBold
        )
    }
}
