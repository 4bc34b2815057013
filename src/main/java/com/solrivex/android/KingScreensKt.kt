package com.solrivex.android

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import org.json.JSONObject

internal val kingSections = listOf("kingLeaderboard", "kingChampion", "kingLevel", "kingHistory", "kingAchievements")
internal val KingCard = Color(0xFF161C30)
private val KingLine = Color(0xFF323D56)
private val KingSilver = Color(0xFFC5D6EF)
private val KingBronze = Color(0xFFE9AB83)

@Composable
private fun KingAchievementsPage(
    model: PadelViewModel,
    achievements: JSONObject?,
    loading: Boolean,
    error: String?
) {
    val badges = achievements?.let { kingAchievementBadges(it, model.division) }
    // Keyed on the division, so the earned-only filter resets to false whenever the division
    // changes, and it survives configuration changes.
    var earnedOnly by rememberSaveable(model.division) { mutableStateOf(false) }
    val visible = kingBadgeIds.filter { (id, _) ->
        if (!earnedOnly) {
            true
        } else {
            // With badges not loaded (null), this is never true, so the earned-only filter hides
            // every badge.
            badges?.get(id)?.optBoolean("earned") == true
        }
    }

    BoxWithConstraints(Modifier.fillMaxSize()) {
        val fontScale = LocalDensity.current.fontScale
        // A large font scale forces one column at any width. For example, 400dp at scale 1.0 gives
        // 3 columns, and 360dp gives 2.
        val columns = when {
            fontScale >= 1.4f -> 1
            maxWidth >= 390.dp -> 3
            else -> 2
        }
        LazyColumn(
            contentPadding = PaddingValues(14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {

            item { AchievementsHeader(model) }

            if (loading) item { AchievementsLoadingBanner() }

            if (!model.account.signedIn) {
                item { AchievementsSignInPrompt(model) }
            } else if (!loading && (error != null || badges == null)) {
                item { AchievementsErrorBanner(error, model) }
            }

            if (badges != null) {
                item { AchievementsSummary(badges, model) }
                item { AchievementsFilterRow(model, earnedOnly) { value -> earnedOnly = value } }
                if (visible.isEmpty()) {
                    item { AchievementsEmptyState(model) }
                }
            }


            // Regular badge sections
            val regular = visible.filterNot { (id, _) -> id.endsWith("_streak") }
            // Rows come from kingBadgeIds, so they still render when badges is null, as long as
            // the filter is off.
            if (regular.isNotEmpty()) {
                item { AchievementsRegularHeader(model) }
            }

            // The last row may be short. For example, 7 badges in 3 columns give rows of 3, 3 and
            // 1.
            val rows = regular.chunked(columns)
            rows.forEach { row ->
                item { AchievementsRow(row, columns, model, badges) }
            }


            // Streak sections, grouped by the part of the id before the first '_'
            val streakIds = visible.filter { (id, _) -> id.endsWith("_streak") }
            // mutableMapOf keeps insertion order, so groups appear in the order their first id
            // occurs in kingBadgeIds.
            val grouped = mutableMapOf<String, MutableList<Pair<String, String>>>()
            streakIds.forEach { pair ->
                val level = pair.first.substringBefore('_')
                grouped.getOrPut(level) { mutableListOf() }.add(pair)
            }

            if (grouped.isNotEmpty()) {
                item { AchievementsStreakHeader(model) }
            }

            grouped.entries.forEach { (_, list) ->
                item { AchievementsStreakTitle(model, list) }
                // Streak badges go one per row in single-column layouts, otherwise two per row
                val streakColumns = if (columns == 1) 1 else 2
                val groupedRows = list.chunked(streakColumns)
                groupedRows.forEach { row ->
                    item { AchievementsStreakRow(row, columns, model, badges) }
                }
            }



        }
    }
}
