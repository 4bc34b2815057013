/*
 * Renders inbox list items: a header row with settings and refresh buttons, and one clickable card
 * per message. The header opens settings by setting vm.subpage and refreshes by calling
 * vm.refresh. The message renderer takes the JSON object at the given index and passes it both to
 * InboxItemRow for display and to inboxLinkAction for the card's click.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import org.json.JSONObject

internal class InboxItemContent(
    private val vm: PadelViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Arrangement.End pushes both buttons to the trailing edge.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
            IconButton(onClick = { openSettingsPage(vm) }) { Icon(Icons.Outlined.Settings, vm.text("settings")) }
            IconButton(onClick = vm::refresh) { Icon(Icons.Outlined.Refresh, vm.text("refresh")) }
        }
    }

    companion object {
        private fun openSettingsPage(model: PadelViewModel) {
            model.subpage = "settings"
        }
    }
}

class InboxMessageContent(private val items: List<JSONObject>, private val viewModel: PadelViewModel) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within items, or List.get throws IndexOutOfBoundsException.
        val message = items[index]
        CardBox(onClick = inboxLinkAction(viewModel, message)) { InboxItemRow(message, viewModel) }
    }
}
