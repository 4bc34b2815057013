/*
 * Lazy list item that opens a team's numbers section with a bold localized title, then a line
 * naming the first tournament from the detail JSON.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import org.json.JSONObject

internal class TeamNumbersItem(private val vm: PadelViewModel, private val detail: JSONObject) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Text(vm.text("teamNumbers"), fontSize = 20.sp, fontWeight = FontWeight.Bold)
        // The name comes from period then firstTournament and is localized to vm.language; when it
        // is blank, the second line is skipped.
        val firstName = Tournament(detail.obj("period").obj("firstTournament")).name(vm.language)
        if (firstName.isNotBlank()) {
            Text("${vm.text("firstTournamentTogether")} ${firstName}", color = muted, fontSize = 12.sp, lineHeight = 19.sp)
        }
    }
}
