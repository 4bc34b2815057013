/*
 * Draws the heading row of the match list: a bold localized title on the left and today's date on
 * the right, formatted for the view model's language.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

internal class MatchesHeaderItem(
    private val viewModel: PadelViewModel
) {
    @Composable
    operator fun invoke(
        item: LazyItemScope
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // weight(1f) gives the title all leftover width, which keeps the date pinned to the
            // row's end, and the 8dp spacing separates them when the title is long.
            Text(
                text = viewModel.text("matchCentre"),
                modifier = Modifier.weight(1f),
                fontSize = 27.sp,
                fontWeight = FontWeight.Bold
            )
            // The date comes from the device clock in the system default zone on each
            // recomposition; with pattern "d MMM" and tag "en", 5 March prints as "5 Mar".
            Text(
                text = LocalDate.now().format(
                    DateTimeFormatter.ofPattern("d MMM", Locale.forLanguageTag(viewModel.language))
                ),
                color = muted,
                fontSize = 12.sp
            )
        }
    }
}
