/*
 * Shows a muted line of text, looked up from the article under the "articleNoBody" key, as a
 * lazy-list item in place of an article body.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal class ArticleNoBodyItem(private val article: ReaderArticle) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) = Text(copy(article, "articleNoBody"), color = muted, fontSize = 14.sp)
}
