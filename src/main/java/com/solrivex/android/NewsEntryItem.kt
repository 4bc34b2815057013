/*
 * Draws one news entry as a card in a lazy list; tapping it asks the view model to open that
 * entry's raw article with its division. The entry whose raw "id" text equals that of the first
 * row counts as featured, which gives it a rounder corner, a primary-tinted fill and border, and
 * is passed on to the content renderer.
 */
package com.solrivex.android

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.NewsEntryItem(
    items: List<NewsEntry>,
    rows: List<NewsEntry>,
    vm: PadelViewModel,
    i: Int
) {
    // i must be a valid index into items, or this lookup throws.
    val entry = items[i]
    val id = entry.raw.text("id")
    // The entry matching the first row is highlighted
    val isFeatured = id == rows.firstOrNull()?.raw?.text("id")
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { vm.openArticle(entry.raw, entry.division) },
        shape = RoundedCornerShape(if (isFeatured) 20.dp else 15.dp),
        color = if (isFeatured) MaterialTheme.colorScheme.primary.copy(alpha = 0.10f) else panel,
        border = BorderStroke(
            1.dp,
            if (isFeatured) MaterialTheme.colorScheme.primary.copy(alpha = 0.32f)
            else Color.White.copy(alpha = 0.06f)
        )
    ) {
        NewsEntryContent(entry, isFeatured, vm)
    }
}
