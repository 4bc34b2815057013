/*
 * Renders the placeholder card shown when the match list has nothing to display, picking its icon
 * and headline from the current value in filterState. filterState.value is read during
 * composition, so a change to that state recomposes the card with matching wording.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.Sensors
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * filterState holds the active filter key; only "live" and "upcoming" get dedicated wording, and
 * every other value falls through to the generic text.
 */
internal class EmptyStateCard(
    private val viewModel: PadelViewModel,
    private val filterState: MutableState<String>
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope
    ) {
        CardBox {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 22.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Only the "live" filter gets the sensor icon, and every other filter shows the
                // calendar. The icon is decorative, so contentDescription is null and the headline
                // carries the meaning.
                Icon(
                    imageVector = if (filterState.value == "live") {
                        Icons.Outlined.Sensors
                    } else {
                        Icons.Outlined.CalendarMonth
                    },
                    contentDescription = null,
                    modifier = Modifier.size(36.dp),
                    tint = muted
                )
                // Maps the filter to a text key: "live" gives "noLive", "upcoming" gives
                // "waitingSchedule", and any other value gives "noResults".
                Text(
                    text = viewModel.text(
                        when (filterState.value) {
                            "live" -> "noLive"
                            "upcoming" -> "waitingSchedule"
                            else -> "noResults"
                        }
                    ),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
                // This detail line is the same for every filter.
                Text(
                    text = viewModel.text("matchesEmptyDetail"),
                    color = muted,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 21.sp
                )
            }
        }
    }
}
