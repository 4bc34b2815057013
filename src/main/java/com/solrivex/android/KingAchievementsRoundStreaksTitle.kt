/*
 * Draws the bold heading of the round streaks section as a lazy list item, using the view model's
 * text for the key kingRoundStreaks.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal class KingAchievementsRoundStreaksTitle(
    private val vm: PadelViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
                    Text(vm.text("kingRoundStreaks"), fontWeight = FontWeight.Bold)
    }
}
