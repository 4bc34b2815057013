/*
 * Unit checks of the King of Predictions rules. kingAchievementBadges returns a badge set only
 * when the version, division and each badge's target, progress and earned flag fit together, and
 * null otherwise. kingValidPairId accepts one id or two distinct ids. mergeKingStandings lets
 * later rows replace earlier ones.
 */
package com.solrivex.android

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KingRulesTest {
    /**
     * target defaults to kingBadgeTarget(id), so only calls that pass target build a mismatched
     * badge.
     */
    private fun badge(id: String, progress: Int, earned: Boolean = false, target: Int = kingBadgeTarget(id)) =
        JSONObject().put("id", id).put("target", target).put("progress", progress).put("earned", earned)

    private fun profile(version: Int, badges: List<JSONObject>, division: String = "men") = JSONObject().put(
        "achievements",
        JSONObject().put("version", version).put("division", division).put("badges", JSONArray(badges)),
    )

    /**
     * One unearned badge with zero progress for each known id.
     */
    private val all = kingBadgeIds.map { badge(it.first, 0) }

    private fun allBut(id: String) = all.filterNot { it.getString("id") == id }

    @Test
    fun badgeSetsMustBeWholeConsistentAndOfTheDivision() {
        // With an extra unknown badge the version-2 set still yields 18 badges, so an unknown id
        // neither counts nor rejects the set.
        assertEquals(18, kingAchievementBadges(profile(2, all + badge("unknown_badge", 1)), "men")?.size)
        val baseline = listOf("first_pick", "first_correct", "champion", "r32_participation_streak", "r32_perfect_streak")
            .map { badge(it, 1, earned = true, target = kingBadgeTarget(it)) }
        // Five earned baseline badges are a whole version-1 set but are too few for version 2,
        // which gives null.
        assertEquals(5, kingAchievementBadges(profile(1, baseline), "men")?.size)
        assertNull(kingAchievementBadges(profile(2, baseline), "men"))
        assertNull(kingAchievementBadges(profile(2, all), "women"))
        assertNull(kingAchievementBadges(profile(3, all), "men"))
        assertNull(kingAchievementBadges(profile(2, all + badge("first_pick", 1, true)), "men"))
        assertNull(kingAchievementBadges(profile(2, allBut("first_pick") + badge("first_pick", 1, target = 3)), "men"))
        // Progress that disagrees with the earned flag for the badge's target rejects the whole
        // set.
        assertNull(kingAchievementBadges(profile(2, allBut("correct_ten") + badge("correct_ten", 10)), "men"))
        assertNull(kingAchievementBadges(profile(2, allBut("correct_ten") + badge("correct_ten", 11, true)), "men"))
    }

    @Test
    fun pairIdsAreOneIdOrTwoDistinctIds() {
        assertTrue(kingValidPairId("M01"))
        assertTrue(kingValidPairId("M01|M02"))
        assertFalse(kingValidPairId("M01|M01"))
        assertFalse(kingValidPairId("M01|M02|M03"))
        assertFalse(kingValidPairId("M01|"))
        assertFalse(kingValidPairId(""))
    }

    @Test
    fun laterStandingsReplaceEarlierOnesByNameThenProfileRef() {
        fun row(name: String, ref: String, points: Int) =
            KingStanding(JSONObject().put("name", name).put("profileRef", ref).put("points", points))
        // Worked: ace with 10 gives way to ace with 12 even though its ref changes to r9. The r2
        // row with 8 gives way to 9. Four rows remain, with points 12, 9, 5, 4.
        val merged = mergeKingStandings(
            listOf(row("ace", "r1", 10), row("", "r2", 8), row("", "", 5)),
            listOf(row("ace", "r9", 12), row("", "r2", 9), row("", "", 5), row("", "", 4)),
        )
        assertEquals(listOf(12, 9, 5, 4), merged.map(KingStanding::points))
        assertEquals("r9", merged[0].profileRef)
    }
}
