/*
 * Renders one search-list row that goes through SearchShortcut with the "allMatchesArchive" text
 * key and a history icon. Tapping it calls openPath on the shared PadelViewModel with the
 * "matches" path.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.History
import androidx.compose.runtime.Composable

class ArchivedMatchesShortcutItem(private val vm: PadelViewModel) {

    @Composable
    operator fun LazyItemScope.invoke() {
        SearchShortcut(
            vm,
            "allMatchesArchive",
            Icons.Outlined.History,
            onClick = { openArchivedMatches(vm) })
    }

    private companion object {
        fun openArchivedMatches(model: PadelViewModel) {
            // The same "allMatchesArchive" key that labels the row is looked up again here as
            // openPath's second argument, so changing the key affects both.
            model.openPath("matches", model.text("allMatchesArchive"))
        }
    }
}
