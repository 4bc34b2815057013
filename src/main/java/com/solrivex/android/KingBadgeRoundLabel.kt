/*
 * Renders a badge group's round heading in a lazy list, using the view model's language.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class KingBadgeRoundLabel(
    private val vm: PadelViewModel,
    private val group: List<Pair<*, *>>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Throws unless the group is non-empty and its first item starts with a String.
        Text(
            kingBadgeRound(vm.language, group.first().first as String),
            color = muted,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}
