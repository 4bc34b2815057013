/*
 * Fetches the men's and women's king profiles concurrently and checks that each one is complete.
 * It then confirms that the session still matches before sharing a king card. Any failure other
 * than cancellation becomes the view model's message, and the finally block always clears the
 * sharing flag.
 */
package com.solrivex.android

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import java.util.concurrent.CancellationException

internal suspend fun shareKingProfile(vm: PadelViewModel, generation: Int, context: Context, sharing: MutableState<Boolean>) = try {
    val profiles = coroutineScope {
        val men = async { vm.account.kingProfile("men") }
        val women = async { vm.account.kingProfile("women") }
        mapOf("men" to men.await(), "women" to women.await())
    }
    // Each profile must belong to its division and carry every king badge.
    check(profiles.all { (division, profile) ->
        profile.text("division") == division && kingAchievementBadges(profile, division)?.size == kingBadgeIds.size
    })
    // This rejects the result if the user signed out or sessionGeneration moved away from the
    // generation the caller captured.
    check(vm.account.signedIn && vm.account.sessionGeneration == generation) { "Check failed." }
    shareKingCard(context, vm, profiles)
} catch (cause: CancellationException) {
    throw cause
} catch (cause: Exception) {
    vm.message = vm.errorText(cause)
} finally {
    sharing.value = false
}
