/*
 * Renders a search shortcut row labelled by the "playerDirectory" key with a people icon. A tap
 * assigns "players" to the view model's subpage property rather than calling a navigation method.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.People
import androidx.compose.runtime.Composable

class PlayerDirectoryShortcutItem(private val vm: PadelViewModel) {

    @Composable
    operator fun LazyItemScope.invoke() {
        SearchShortcut(
            vm,
            "playerDirectory",
            Icons.Outlined.People,
            onClick = { openPlayerDirectory(vm) }
        )
    }

    private companion object {
        fun openPlayerDirectory(model: PadelViewModel) {
            // Assignment alone does the switch; no navigate or openPath call is made.
            model.subpage = "players"
        }
    }
}
