/*
 * Renders the badge list's title, picking the women's or men's text by the view model's division.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class KingBadgesTitleItem(private val vm: PadelViewModel) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Any division value other than exactly "women" gets the men's title.
        Text(
            if (vm.division == "women") vm.text("kingBadgesWomen") else vm.text("kingBadgesMen"),
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
