/*
 * Renders the empty-inbox list card with a localized empty message and a button that switches the
 * view model's subpage to settings.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

internal class InboxEmptyItemContent(private val viewModel: PadelViewModel) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        CardBox {
            EmptyState(viewModel, "inboxEmpty")
            TextButton(onClick = { viewModel.subpage = "settings" }) { Text(viewModel.text("settings")) }
        }
    }
}
