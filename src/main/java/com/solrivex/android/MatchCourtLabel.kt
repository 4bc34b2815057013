/*
 * Shows a match's court name as a bold uppercase label in the theme's primary color.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class MatchCourtLabel(
    private val court: String,
    private val viewModel: PadelViewModel
) {
    @Composable
    operator fun invoke(
        item: LazyItemScope
    ) {
        // A blank or whitespace-only court such as "  " falls back to the localized "courtUnknown"
        // text, which is uppercased too.
        val displayCourt = court.takeIf { it.isNotBlank() } ?: viewModel.text("courtUnknown")
        Text(
            text = displayCourt.uppercase(),
            color = MaterialTheme.colorScheme.primary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
