/*
 * Shows the muted "inboxSignIn" text above a button labelled by InboxSignInButtonText. Clicking
 * the button sets the view model's subpage to "account".
 */
package com.solrivex.android

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun ColumnScope.InboxSignInCard(viewModel: PadelViewModel) {
    Text(viewModel.text("inboxSignIn"), color = muted)
    Button(
        onClick = { viewModel.subpage = "account" },
    ) { InboxSignInButtonText(viewModel) }
}
