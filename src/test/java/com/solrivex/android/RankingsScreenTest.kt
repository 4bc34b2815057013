/*
 * Two checks on rankings. The UI test follows the first player card, then switches to Teams and
 * opens a pair, whose team id joins the two player ids with "|". The second test, with no UI,
 * builds four players and two pairs as JSON and passes them through verifiedCurrentPairs and
 * teamRankingRows. It then checks the resulting rows' order, positions, summed points and
 * movement.
 */
package com.solrivex.android

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.solrivex.stubs.StandInServerRule
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class RankingsScreenTest {
    @get:Rule val server = StandInServerRule()
    @get:Rule val compose = createComposeRule()

    @Test
    fun playerCardsFollowAndATeamRowOpensTheTeamStatistics() {
        val vm = PadelViewModel(ApplicationProvider.getApplicationContext<Application>()).apply { chooseLanguage("en"); tab = "rankings" }
        compose.setContent { MainShell(vm) }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Alejandro Ferrari").fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithContentDescription("Follow").onFirst().performClick()
        // Following is written to favorites, so the test waits for the count to reach 1 rather
        // than asserting right after the click.
        compose.waitUntil(5_000) { vm.favorites().size == 1 }
        compose.onNodeWithText("Teams").performClick()
        // Substring matching is needed because a pair row's text holds more than the one player's
        // name.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Alejandro Ferrari", substring = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Alejandro Ferrari", substring = true).performClick()
        assertEquals("M01|M02", vm.team?.id)
    }

    @Test
    fun teamsRankOnLivePointsAndMoveByTheirOfficialPosition() {
        fun player(id: String, rank: Int, points: Int, official: Int, officialPosition: Int) = JSONObject().put("id", id).put("rank", rank)
            .put("points", points).put("officialPoints", official).put("officialPosition", officialPosition)
        // Live points are a 100, b 80, c 70 and d 60. officialPoints are a 90, b 85, c 10 and d
        // 20.
        val ranking = listOf(player("a", 1, 100, 90, 1), player("b", 2, 80, 85, 2), player("c", 3, 70, 10, 4), player("d", 4, 60, 20, 3))
        fun pair(first: JSONObject, second: JSONObject, position: Int) = JSONObject().put("id", "${first.getString("id")}|${second.getString("id")}")
            .put("position", position).put("points", first.getInt("points") + second.getInt("points")).put("players", JSONArray().put(first).put(second))
        val page = JSONObject().put("division", "men").put("ordering", "combined-world-points")
            .put("pairs", JSONArray().put(pair(ranking[1], ranking[3], 2)).put(pair(ranking[0], ranking[2], 1)))
        // The live sums are 100+70=170 for a|c and 80+60=140 for b|d. The officialPoints sums are
        // 100 and 105, the opposite order, and the expected movements are +1 for a|c and -1 for
        // b|d.
        val teams = teamRankingRows(verifiedCurrentPairs(page), ranking.map(::Player))
        assertEquals(listOf("a|c", "b|d"), teams.map { it.id })
        assertEquals(listOf(1, 2), teams.map { it.position })
        assertEquals(listOf(170.0, 140.0), teams.map { it.points })
        assertEquals(listOf(1, -1), teams.map { it.movement })
    }
}
