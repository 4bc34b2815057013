/*
 * Renders a single-line category badge: an optional trophy icon, then the name in heavy text
 * colored by categoryColor(category). The icon and the font depend only on the name string, while
 * the color depends only on the category argument.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.EmojiEvents
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun CategoryBadgeContent(
    name: String,
    category: String
) {
    Row(
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This is an exact, case-sensitive match, so "World Cup" or "WORLD CUP " gets no trophy.
        if (name == "WORLD CUP") {
            // A null contentDescription makes accessibility services skip the icon and read only
            // the name.
            Icon(
                Icons.Outlined.EmojiEvents,
                contentDescription = null,
                modifier = Modifier.size(12.dp),
                tint = gold
            )
        }
        // The category font is used only when every character is an uppercase letter, digit or space
        val font = if (name.all { it in " ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789" }) {
            categoryFont
        } else {
            // For example, "Padel Tour" contains lowercase letters, so it gets the default family,
            // while an empty name passes all() and gets categoryFont.
            FontFamily.Default
        }
        Text(
            name,
            color = categoryColor(category),
            fontSize = 15.sp,
            fontWeight = FontWeight.Black,
            fontFamily = font,
            lineHeight = 19.sp,
            maxLines = 1
        )
    }
}
