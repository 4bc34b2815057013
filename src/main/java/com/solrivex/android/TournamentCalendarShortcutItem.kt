/*
 * Renders a search shortcut row labelled by the "tournamentCalendar" key with a calendar icon. A
 * tap calls navigate("tournaments") on the view model.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.runtime.Composable

class TournamentCalendarShortcutItem(private val vm: PadelViewModel) {

    @Composable
    operator fun LazyItemScope.invoke() {
        SearchShortcut(
            vm,
            "tournamentCalendar",
            Icons.Outlined.CalendarMonth,
            onClick = { openTournamentCalendar(vm) })
    }

    private companion object {
        fun openTournamentCalendar(model: PadelViewModel) {
            // The route "tournaments" is separate from the label key, so renaming one leaves the
            // other unchanged.
            model.navigate("tournaments")
        }
    }
}
