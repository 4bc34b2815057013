/*
 * Lazy-list item that renders the World Cup JSON as a clickable card. Tapping it opens a
 * "tournament" destination with the JSON's "id", titled with the view model's "worldCup" text
 * instead of a name from the data.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.json.JSONObject

class MatchesScreenWorldCupItem(
    private val vm: PadelViewModel,
    private val wc: JSONObject
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        CardBox(
            onClick = { openTournament(vm, wc) },
            content = { MatchesScreenWorldCupCardContent(vm, wc) }
        )
    }

    private companion object {
        fun openTournament(vm: PadelViewModel, wc: JSONObject) {
            vm.open("tournament", wc.text("id"), vm.text("worldCup"))
        }
    }
}
