/*
 * Renders a search shortcut row with an article icon and the "latestNews" label. A tap calls
 * navigate("news") on the view model instead of openPath, so no label text goes with it.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Article
import androidx.compose.runtime.Composable

class LatestNewsShortcutItem(private val vm: PadelViewModel) {

    @Composable
    operator fun LazyItemScope.invoke() {
        SearchShortcut(
            vm,
            "latestNews",
            Icons.Outlined.Article,
            onClick = { openLatestNews(vm) })
    }

    private companion object {
        fun openLatestNews(model: PadelViewModel) {
            // Only the route name is passed.
            model.navigate("news")
        }
    }
}
