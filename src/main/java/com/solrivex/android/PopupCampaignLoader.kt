/*
 * Polls the popup service every five minutes until the coroutine is cancelled, writing the chosen
 * campaign and its showing flag into shared state. Responses that don't echo the requested
 * division, language, version and build, hold over ten campaigns or lack a readable server time
 * clear both.
 */
package com.solrivex.android

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import java.time.Instant
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import org.json.JSONObject

internal suspend fun loadPopupCampaign(
    viewModel: PadelViewModel,
    division: String,
    language: String,
    automaticallyShown: MutableState<Boolean>,
    preferences: SharedPreferences,
    campaign: MutableState<JSONObject?>,
    showing: MutableState<Boolean>
) {
    while (true) {
        try {
            val response = viewModel.account.popups(division, language, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE)
            if (
                response.text("division") != division ||
                response.text("language") != language ||
                response.text("appVersion") != BuildConfig.VERSION_NAME ||
                response.integer("build") != BuildConfig.VERSION_CODE ||
                response.rows("campaigns").size > 10 ||
                instant(response.text("serverTime")) == null
            ) {
                campaign.value = null
                showing.value = false
            } else {
                val now = Instant.now()
                val eligible = response.rows("campaigns")
                    .filter { eligibleCampaign(it, division, language, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE, now) }
                    .sortedWith(compareByDescending<JSONObject> { it.integer("priority") ?: 0 }.thenBy { it.text("id") })
                val next = if (!automaticallyShown.value) {
                    eligible.firstOrNull { value ->
                        val history = campaignHistory(preferences.getString(value.text("id"), "[]").orEmpty(), now.minusSeconds(value.obj("frequency").integer("windowHours")!! * 3600L).toEpochMilli())
                        // A campaign qualifies while under its impression cap, and a new id is
                        // accepted only while preferences hold fewer than 512 entries.
                        history.size < value.obj("frequency").integer("maxImpressions")!! && (value.text("id") in preferences || preferences.all.size < 512)
                    }
                } else null
                // Without an automatic pick, keep the current campaign if it is still listed,
                // otherwise take the top-ranked one.
                campaign.value = next ?: eligible.firstOrNull { it.text("id") == campaign.value?.text("id") } ?: eligible.firstOrNull()
                if (next != null) {
                    showing.value = true
                    // While this stays true, later polls skip the automatic pick.
                    automaticallyShown.value = true
                } else if (campaign.value == null) showing.value = false
            }
        } catch (error: CancellationException) {
            // Rethrown so cancellation ends the loop instead of counting as a failed fetch.
            throw error
        } catch (error: Exception) {
            val current = campaign.value
            // On other failures, keep the current campaign only while it still passes the local
            // eligibility check.
            campaign.value = current.takeIf { it != null && eligibleCampaign(it, division, language, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE) }
            if (campaign.value == null) showing.value = false
        }
        // Poll again after five minutes
        delay(300000L)
    }
}
