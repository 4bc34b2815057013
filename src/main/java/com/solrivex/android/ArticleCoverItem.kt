/*
 * Renders an article's cover image as a lazy-list item, inside a Box clipped to 18dp rounded
 * corners so the cover cannot draw past the curved edge.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

internal class ArticleCoverItem(private val entry: NewsEntry) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) = Box(Modifier.clip(RoundedCornerShape(18.dp)), contentAlignment = Alignment.TopStart) {
        // NewsCover gets the entry and the value 210; the clip above applies to whatever it draws.
        NewsCover(entry, 210)
    }
}
