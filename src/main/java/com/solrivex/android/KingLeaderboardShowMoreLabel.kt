/*
 * Button content that shows the localized "showMore" text. It takes a RowScope because it is
 * invoked inside an OutlinedButton content lambda.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class KingLeaderboardShowMoreLabel(
    private val vm: PadelViewModel
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(vm.text("showMore"))
    }
}
