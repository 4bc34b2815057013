/*
 * Lazy-list item that shows the view model's "recentMatches" text as a bold 20sp section heading
 * above the matches.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

class RecentMatchesHeader(
    private val vm: PadelViewModel
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Text(vm.text("recentMatches"), fontSize = 20.sp, fontWeight = FontWeight.Bold)
    }
}
