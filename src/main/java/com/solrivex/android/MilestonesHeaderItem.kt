/*
 * Shows the milestones heading as small, semibold, muted text, with the string looked up through
 * the view model by its key.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class MilestonesHeaderItem(private val vm: PadelViewModel) {
    @Composable fun Content(scope: LazyItemScope) {
        Text(
            vm.text("kingMilestones"),
            color = muted,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}
