/*
 * Shows a tappable card linking to the full matches archive, with a localized label filling the
 * row and an external-link icon at its end. A tap calls the companion's openMatchesArchive, which
 * passes the "matches" path and the same label text to the view model's openPath.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.OpenInNew
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class ArchiveLinkItem(
    private val viewModel: PadelViewModel
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope
    ) {
        // remember keyed on viewModel keeps the same lambda across recompositions and builds a new
        // one only when a different view model arrives.
        CardBox(
            onClick = remember(viewModel) {
                { openMatchesArchive(viewModel) }
            }
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                Text(
                    text = viewModel.text("allMatchesArchive"),
                    modifier = Modifier.weight(1f),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Icon(
                    imageVector = Icons.Outlined.OpenInNew,
                    contentDescription = null,
                    modifier = Modifier.size(19.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
            }
        }
    }

    companion object {
        /**
         * The label is looked up again through viewModel.text at click time rather than captured,
         * so it reflects whatever text is current when the card is tapped.
         */
        private fun openMatchesArchive(viewModel: PadelViewModel) {
            viewModel.openPath("matches", viewModel.text("allMatchesArchive"))
        }
    }
}
