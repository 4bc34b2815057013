/*
 * Renders one match as a row: a result icon whose shape and colour follow the optional "won" flag,
 * a weighted column with the tournament name and the opponents' names in the view model's
 * language, and a score at the end. Because invoke extends ColumnScope, it can only be called from
 * inside a Column.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Cancel
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.RemoveCircleOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.CompositionLocalProvider

import org.json.JSONObject

class MatchCard(
    private val match: JSONObject,
    private val vm: PadelViewModel
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // opt gives null for a missing key, and as? turns any non-Boolean value (such as the
        // string "true") into null, so both cases fall to the neutral branches below.
        val won = match.opt("won") as? Boolean
        val icon = when (won) {
            true -> Icons.Outlined.CheckCircle
            false -> Icons.Outlined.Cancel
            else -> Icons.Outlined.RemoveCircleOutline
        }
        // The tint follows the same three cases as the icon, so a win always pairs the check icon
        // with green.
        val tint = when (won) {
            true -> green
            false -> Color(0xFFE25555)
            else -> muted
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, null, Modifier.size(22.dp), tint = tint)
            // Weight 1 lets the text column take all width the icon and score leave, pushing the
            // score to the row's end.
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(5.dp)) {
                Text(Tournament(match.obj("tournament")).name(vm.language), color = muted, fontSize = 11.sp)
                // Several opponents are joined as "A / B"; an empty opponents list gives empty
                // text.
                Text(match.rows("opponents").map(::Player).joinToString(" / ") { it.name(vm.language) }, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            }
            val score = partnershipScore(match)
            // Forcing left-to-right keeps score digits and separators in their written order under
            // right-to-left languages; a blank score adds no Text at all.
            if (score.isNotBlank()) CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) { Text(score, fontSize = 13.sp, fontWeight = FontWeight.SemiBold) }
        }
    }
}
