/*
 * Label of ErrorCard's retry button, showing the view model's "retry" text inside the button's
 * row.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.RetryText(viewModel: PadelViewModel) {
    Text(viewModel.text("retry"))
}
