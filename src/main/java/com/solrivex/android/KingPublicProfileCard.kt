/*
 * Renders a public king profile as a username, the view model's division label and the points in
 * the accent color, with a caption for their scope. The points come from the profile's integer
 * "points" and fall back to standing.points when it has none.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import org.json.JSONObject

@Composable internal fun ColumnScope.KingPublicProfileCard(profile: JSONObject, vm: PadelViewModel, standing: KingStanding, boardScope: String) {
    Text(profile.text("username"), fontSize = 24.sp, fontWeight = FontWeight.Bold)
    Text(vm.text(vm.division), color = kingAccent(vm), fontSize = 12.sp)
    // Points are wrapped in a left-to-right isolate so they render correctly in RTL text.
    Text(
        "\u2066${profile.integer("points") ?: standing.points}\u2069",
        color = kingAccent(vm),
        fontSize = 24.sp,
        fontWeight = FontWeight.Bold
    )
    // Any boardScope other than "season" gets the tournament caption.
    Text(
        vm.text(if (boardScope == "season") "kingProfilePointsSeason" else "kingProfilePointsTournament"),
        color = muted,
        fontSize = 12.sp
    )
}
