/*
 * Builds the row under an article with its publish time and, only for ids that pass validation, a
 * share button.
 */
package com.solrivex.android

import android.content.Context
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import org.json.JSONObject

internal class ArticleMetaRowItem(
    private val raw: JSONObject,
    private val article: ReaderArticle,
    private val id: String,
    private val context: Context,
    private val entry: NewsEntry
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) = Row(verticalAlignment = Alignment.CenterVertically) {
        // localTime formats the "publishedAt" value with the article's language; weight(1f) lets
        // the time fill the spare width and pushes the button to the end.
        Text(
            localTime(raw.text("publishedAt"), article.language), Modifier.weight(1f),
            color = muted, fontSize = 12.sp
        )
        // When Routes.validId rejects the id, no share link is built and no button shows.
        if (Routes.validId(id)) {
            IconButton(onClick = {
                shareText(context, Routes.page("news", id, entry.division, article.language))
            }) { ShareIconContent(article)() }
        }
    }
}
