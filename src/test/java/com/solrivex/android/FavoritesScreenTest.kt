/*
 * Seeds two followed player ids in local preferences and gives the view model a remembered name
 * for one of them, then opens the favorites subpage. The remembered player must show at once and
 * the other must arrive from the server. Tapping the first Unfollow must leave one favourite.
 */
package com.solrivex.android

import android.app.Application
import android.content.Context
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.solrivex.stubs.StandInServerRule
import org.json.JSONObject
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class FavoritesScreenTest {
    @get:Rule val server = StandInServerRule()
    @get:Rule val compose = createComposeRule()

    @Test
    fun rememberedPlayersShowAtOnceOthersAreFetchedAndUnfollowRemovesOne() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // commit writes synchronously, so the view model created next already sees both ids under
        // favorites:men.
        app.getSharedPreferences("local-preferences", Context.MODE_PRIVATE).edit().putStringSet("favorites:men", setOf("M01", "M13")).commit()
        val vm = PadelViewModel(app).apply { chooseLanguage("en"); subpage = "favorites" }
        vm.rememberPlayer(Player(JSONObject().put("id", "M01").put("nameEn", "Remembered Ferrari")), "men")
        compose.setContent { MainShell(vm) }
        // This is checked without waiting, so the remembered player must render before any network
        // answer arrives.
        compose.onNodeWithText("Remembered Ferrari").assertExists()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Luca Vargas").fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithContentDescription("Unfollow").onFirst().performClick()
        // The wait ends when vm.favorites() holds one of the two seeded ids.
        compose.waitUntil(5_000) { vm.favorites().size == 1 }
    }
}
