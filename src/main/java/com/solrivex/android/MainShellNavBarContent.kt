/*
 * Renders the bottom navigation bar's five main-tab entries as NavigationBarItems inside the
 * caller's Row. Each entry pairs a tab id with an outlined icon, calls viewModel.navigate with
 * that id when clicked, and shows as selected while viewModel.tab equals it.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Article
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.GridView
import androidx.compose.material.icons.outlined.Leaderboard
import androidx.compose.material.icons.outlined.SportsTennis
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

// Bottom navigation items: one per main tab, keyed by the tab id.
@Composable
internal fun RowScope.MainShellNavBarContent(viewModel: PadelViewModel) {
    // List order sets the left-to-right order of the items.
    listOf(
        "matches" to Icons.Outlined.SportsTennis,
        "news" to Icons.Outlined.Article,
        "tournaments" to Icons.Outlined.CalendarMonth,
        "rankings" to Icons.Outlined.Leaderboard,
        "more" to Icons.Outlined.GridView
    ).forEach { (id, icon) ->
        val onClick = remember(viewModel, id) {
            {
                // remember keyed on viewModel and id keeps this lambda the same instance across
                // recompositions until either key changes.
                viewModel.navigate(id)
            }
        }
        // If viewModel.tab matches none of the five ids, no item is selected.
        NavigationBarItem(
            selected = viewModel.tab == id,
            onClick = onClick,
            icon = { MainShellMenuIcon(icon)() },
            label = { MainShellMenuLabel(viewModel, id)() },
            colors = NavigationBarItemDefaults.colors(
                selectedIconColor = MaterialTheme.colorScheme.primary,
                selectedTextColor = MaterialTheme.colorScheme.primary,
                indicatorColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.16f)
            )
        )
    }
}
