/*
 * Draws one body paragraph as plain text at 18sp, with 31sp line height to space out wrapped
 * lines.
 */
package com.solrivex.android

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/** Native paragraphs for the article body. */
internal class ParagraphText(private val paragraph: String) {
    @Composable
    operator fun invoke() = Text(paragraph, fontSize = 18.sp, lineHeight = 31.sp)
}
