/*
 * Shows the confirmation that a contact message went out: a check icon, a localized title and
 * body, and a button that starts a new message. The view reads its strings from vm by key and
 * shares the sent and message holders with its caller. Tapping the button writes false and an
 * empty string into those same holders, so any composable reading them recomposes.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

internal class ContactSentContent(
    private val vm: PadelViewModel,
    private val sent: MutableState<Boolean>,
    private val message: MutableState<String>
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Column(Modifier.fillMaxWidth().padding(vertical = 18.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(14.dp)) {
            // The icon has no content description, so accessibility services skip it and the title
            // text carries the meaning.
            Icon(Icons.Outlined.CheckCircle, null, Modifier.size(46.dp), tint = MaterialTheme.colorScheme.primary)
            Text(vm.text("contactSentTitle"), style = MaterialTheme.typography.titleLarge)
            Text(
                vm.text("contactSentBody"),
                color = muted,
                textAlign = TextAlign.Center
            )
            // The reset runs only when the button is tapped, never during composition.
            OutlinedButton(onClick = { resetContactForm(sent, message) }) {
                Text(vm.text("contactNewMessage"))
            }
        }
    }

    companion object {
        // Returns the screen to an empty form so another message can be written.
        private fun resetContactForm(sent: MutableState<Boolean>, message: MutableState<String>) {
            sent.value = false
            message.value = ""
        }
    }
}
