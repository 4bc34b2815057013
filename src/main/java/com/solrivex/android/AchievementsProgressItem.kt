/*
 * Renders a badge progress summary for a lazy list. It counts the badges whose JSON marks them
 * earned and shows that count beside the number still remaining, inside a rounded card. It adds a
 * note when the map holds fewer badges than kingBadgeIds lists.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.json.JSONObject

internal class AchievementsProgressItem(
    private val badges: Map<String, JSONObject>,
    private val vm: PadelViewModel
) {
    @Composable fun Content(scope: LazyItemScope) {
        // optBoolean yields false when "earned" is missing or not a boolean, so such badges count
        // as remaining.
        val earned = badges.values.count { it.optBoolean("earned") }
        Surface(
            shape = RoundedCornerShape(14.dp),
            color = KingCard
        ) {
            Row(
                Modifier.padding(vertical = 10.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                // Each pair holds a count and a text key, and the key both labels the column and
                // picks its colour. With 8 badges of which 3 are earned, the columns show 3 and 5.
                listOf(
                    Pair(earned, "kingBadgesEarned"),
                    Pair(badges.size - earned, "kingBadgesRemaining")
                ).forEach {
                    Column(
                        Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            "${it.first}",
                            color = if (it.second == "kingBadgesEarned") kingGold else Color.White,
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(vm.text(it.second), color = muted, fontSize = 12.sp)
                    }
                }
            }
        }
        // Compares sizes only: with 10 ids in kingBadgeIds and 8 badges loaded, the note appears
        // while both columns still show their numbers.
        if (badges.size < kingBadgeIds.size) {
            Text(
                vm.text("kingProgressUnavailable"),
                Modifier.padding(top = 8.dp),
                color = muted,
                fontSize = 12.sp
            )
        }
    }
}
