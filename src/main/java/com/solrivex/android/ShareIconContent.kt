/*
 * Draws the outlined share icon and uses the article's "share" text as its content description for
 * accessibility.
 */
package com.solrivex.android

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal class ShareIconContent(private val article: ReaderArticle) {
    @Composable
    operator fun invoke() = Icon(Icons.Outlined.Share, copy(article, "share"))
}
