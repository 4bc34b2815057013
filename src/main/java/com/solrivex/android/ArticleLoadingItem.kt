/*
 * Fills a full-width lazy-list row with a centered progress spinner above a muted caption, which
 * is looked up from the article under the "loadingArticle" key.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class ArticleLoadingItem(private val article: ReaderArticle) {
    /**
     * The 60dp vertical padding gives the placeholder visible height in the list, and spacedBy
     * keeps 12dp between the spinner and the caption.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) = Column(
        Modifier.fillMaxWidth().padding(vertical = 60.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator()
        // muted is the same shared color that the meta-row and no-body items use for secondary
        // text.
        Text(copy(article, "loadingArticle"), color = muted, fontSize = 14.sp)
    }
}
