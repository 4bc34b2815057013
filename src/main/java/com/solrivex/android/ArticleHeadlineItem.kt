/*
 * Shows an article's headline as a lazy-list item in large bold type, with the text read from the
 * raw JSON under the "headline" key.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import org.json.JSONObject

internal class ArticleHeadlineItem(private val raw: JSONObject) {
    /**
     * 39sp line height on 28sp text keeps wrapped headline lines apart.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) = Text(raw.text("headline"), fontSize = 28.sp, fontWeight = FontWeight.Bold, lineHeight = 39.sp)
}
