/*
 * Loads tournament and overview data for the current division and language, then shows a
 * scrollable page where the user picks a tournament and sees its market panel. The picked id
 * survives recomposition and saved state, but it resets when the division changes.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable internal fun KingChampionPage(vm: PadelViewModel) {
    val state = loadData(vm, "king-tournaments", 5 * 60_000L) {
        listOf(vm.api.public("tournaments", vm.division, vm.language), vm.api.public("overview", vm.division, vm.language))
    }
    val options = kingTournamentOptions(state, true)
    // Keying on vm.division clears the saved choice to an empty string on a division switch, so
    // activeId below falls back to the first option.
    var selectedId by rememberSaveable(vm.division) { mutableStateOf("") }
    // Fall back to the first tournament when the saved selection is not among the options.
    val activeId = if (options.any { it.id == selectedId }) selectedId else options.firstOrNull()?.id.orEmpty()
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(14.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        StatusBlock(vm, state)
        // A menu appears only with two or more options; a single tournament is shown as a bold
        // title, and none shows nothing.
        if (options.size > 1) KingTournamentMenu(vm, options, activeId) { selectedId = it }
        else options.firstOrNull()?.let { Text(it.name(vm.language), fontSize = 20.sp, fontWeight = FontWeight.Bold) }
        if (activeId.isNotBlank()) {
            KingMarketPanel(vm, KingSubject(vm.division, activeId, null), true)
        } else if (!state.loading && !state.error) {
            EmptyState(vm, "kingTournamentsEmpty")
        }
    }
}
