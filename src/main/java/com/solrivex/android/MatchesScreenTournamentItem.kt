/*
 * Lazy-list item that builds a Tournament from the overview's "tournament" object and renders it
 * as a clickable card. The card's row holds a flag made from the country code, a text column with
 * the name and dates in the view model's language, and the category badge at the end. Tapping the
 * card asks the view model to open a "tournament" destination with the tournament's id and its
 * name in the current language.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.json.JSONObject

class MatchesScreenTournamentItem(private val overview: JSONObject, private val vm: PadelViewModel) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        // Not remembered, so the Tournament is rebuilt from the JSON on every recomposition of
        // this item.
        val tournament = Tournament(overview.obj("tournament"))
        CardBox(
            onClick = { openTournament(vm, tournament) },
            content = {
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(countryFlag(tournament.raw.text("countryCode")), fontSize = 23.sp)
                    // Weight 1 gives the text column all remaining width, which pushes the badge
                    // to the row's right edge.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(tournament.name(vm.language), fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                        Text(
                            tournamentDates(tournament, vm.language),
                            color = muted,
                            fontSize = 12.sp
                        )
                    }
                    CategoryBadge(tournament.category, vm)
                }
            }
        )
    }

    private companion object {
        fun openTournament(vm: PadelViewModel, tournament: Tournament) {
            vm.open("tournament", tournament.id, tournament.name(vm.language))
        }
    }
}
