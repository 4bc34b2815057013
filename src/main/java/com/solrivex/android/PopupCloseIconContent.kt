/*
 * Draws the outlined close icon, using the view model's localized "close" text as its content
 * description.
 */
package com.solrivex.android

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal class PopupCloseIconContent(private val viewModel: PadelViewModel) {
    @Composable
    operator fun invoke() {
        Icon(Icons.Outlined.Close, viewModel.text("close"))
    }
}
