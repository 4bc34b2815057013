/*
 * Label of the inbox sign-in button, showing the view model's "signIn" text inside the button's
 * row.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.InboxSignInButtonText(viewModel: PadelViewModel) {
    Text(viewModel.text("signIn"))
}
