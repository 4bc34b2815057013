/*
 * Renders one inbox entry from a JSON object as a row. On the left is an icon chosen by the
 * entry's type. Beside it is a column with the title, an optional body and the "at" value passed
 * through localTime with the view model's language. The column takes the width left after the
 * fixed 24 dp icon.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Article
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.Campaign
import androidx.compose.material.icons.outlined.NotificationsNone
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.json.JSONObject

@Composable
fun ColumnScope.InboxItemRow(item: JSONObject, viewModel: PadelViewModel) {
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
        // Any type other than the three listed, including a blank one, falls back to the plain
        // notification icon.
        val icon = when (item.text("type")) {
            "matchScheduled" -> Icons.Outlined.CalendarMonth
            "newsPublished" -> Icons.Outlined.Article
            "campaign" -> Icons.Outlined.Campaign
            else -> Icons.Outlined.NotificationsNone
        }
        // A null content description marks the icon as decorative, and the title text carries the
        // meaning.
        Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.primary, modifier = Modifier.size(24.dp))
        // weight(1f) lets the text column fill the width left after the icon and the 12 dp gap.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.Start) {
            val title = item.text("title")
            // A blank title shows the view model's "inbox" text instead.
            Text(title.ifBlank { viewModel.text("inbox") }, fontWeight = FontWeight.SemiBold)
            // The body is drawn only when it has non-whitespace text, so entries without one get
            // no empty line or extra 6 dp gap.
            if (item.text("body").isNotBlank()) Text(item.text("body"), color = muted, lineHeight = 20.sp, fontSize = 13.sp)
            Text(localTime(item.text("at"), viewModel.language), color = muted, fontSize = 11.sp)
        }
    }
}
