/*
 * Shows the message in the theme's error colour above a text button that calls the view model's
 * refresh, labelled by RetryText.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
fun ColumnScope.ErrorCard(message: String, viewModel: PadelViewModel) {
    Text(message, color = MaterialTheme.colorScheme.error)
    TextButton(
        onClick = refreshAction(viewModel),
    ) { RetryText(viewModel) }
}
