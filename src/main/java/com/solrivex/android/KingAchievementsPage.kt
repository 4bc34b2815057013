/*
 * Renders the achievements screen for the current division as one lazy list. It builds badges from
 * the JSON payload, keeps a saved earned-only toggle that filters the badge id list, and picks a
 * column count from font scale and width. Status rows for loading, sign-in or retry come first.
 * Progress and filter chips follow once badges exist. Then come non-streak badges in rows, and
 * last the streak badges grouped by id prefix, each group under its own label.
 */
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import org.json.JSONObject

@Composable
internal fun KingAchievementsPage(
    model: PadelViewModel,
    achievements: JSONObject?,
    loading: Boolean,
    error: String?
) {
    val badges = achievements?.let { kingAchievementBadges(it, model.division) }
    // Keyed on the division, so switching divisions resets the filter to off, while the saved
    // state survives recreation.
    val earnedOnlyState = rememberSaveable(model.division) { mutableStateOf(false) }
    val earnedOnly by earnedOnlyState
    val visible = kingBadgeIds.filter { (id, _) ->
        if (!earnedOnly) {
            true
        } else {
            // A badge missing from the map, or no map at all, counts as not earned, so with the
            // filter on and badges null nothing is visible.
            badges?.get(id)?.optBoolean("earned") == true
        }
    }

    BoxWithConstraints(Modifier.fillMaxSize()) {
        val fontScale = LocalDensity.current.fontScale
        // Font scale is checked before width, so large text forces one column: 400dp at scale 1.0
        // gives 3, at 1.5 gives 1, and 360dp at 1.0 gives 2.
        val columns = when {
            fontScale >= 1.4f -> 1
            maxWidth >= 390.dp -> 3
            else -> 2
        }
        LazyColumn(
            contentPadding = PaddingValues(14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {

            item { with(KingBadgesTitleItem(model)) { invoke() } }

            if (loading) item { GoldProgress() }

            // The sign-in prompt takes precedence over retry; retry appears only after loading
            // ends with an error or without badges.
            if (!model.account.signedIn) {
                item { with(KingSignInItem(model)) { invoke() } }
            } else if (!loading && (error != null || badges == null)) {
                item { with(KingRetryItem(error, model)) { invoke() } }
            }

            if (badges != null) {
                item { AchievementsProgressItem(badges, model).Content(this) }
                item { EarnedOnlyChipsItem(model, earnedOnlyState).Content(this) }
                if (visible.isEmpty()) {
                    item { NoBadgesItem(model).Content(this) }
                }
            }


            // Regular badge sections
            val regular = visible.filterNot { (id, _) -> id.endsWith("_streak") }
            if (regular.isNotEmpty()) {
                item { MilestonesHeaderItem(model).Content(this) }
            }

            // The last row may be short: 7 badges in 3 columns give rows of 3, 3 and 1.
            val rows = regular.chunked(columns)
            rows.forEach { row ->
                item { BadgeRowItem(row, columns, model, badges).Content(this) }
            }


            // Streak sections, grouped by the part of the id before the first '_'
            val streakIds = visible.filter { (id, _) -> id.endsWith("_streak") }
            // mutableMapOf keeps insertion order, so groups appear in the order their first id
            // appears; an id like "r2_win_streak" falls under "r2".
            val grouped = mutableMapOf<String, MutableList<Pair<String, String>>>()
            streakIds.forEach { pair ->
                val level = pair.first.substringBefore('_')
                grouped.getOrPut(level) { mutableListOf() }.add(pair)
            }

            if (grouped.isNotEmpty()) {
                item { KingAchievementsRoundStreaksTitle(model)(this) }
            }

            grouped.entries.forEach { (_, list) ->
                item { with(KingBadgeRoundLabel(model, list)) { invoke() } }
                // Streak badges go one per row in single-column layouts, otherwise two per row
                val streakColumns = if (columns == 1) 1 else 2
                val groupedRows = list.chunked(streakColumns)
                groupedRows.forEach { row ->
                    item { with(KingBadgeRowItem(row, columns, model, badges)) { invoke() } }
                }
            }



        }
    }
}
