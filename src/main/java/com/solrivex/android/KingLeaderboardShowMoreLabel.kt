package com.solrivex.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Button label showing the showMore text; takes RowScope because it is button content.
 */
internal class KingLeaderboardShowMoreLabel(
    private val vm: PadelViewModel
) : Function3<RowScope, Composer, Int, Unit> {
    @Composable
    override fun invoke(
        scope: RowScope,
        composer: Composer,
        changed: Int
    ) {
        Text(vm.text("showMore"))
    }
}
