package com.solrivex.android

import androidx.compose.runtime.MutableState

// Signed-out users are sent to the account page; only standings with a profile open one.
internal fun kingLeaderboardPageOpen(model: PadelViewModel, selected: MutableState<KingStanding?>, standing: KingStanding) {
    if (!model.account.signedIn) {
        model.subpage = "account"
        return
    }
    // Standings without a profileRef do nothing when tapped.
    if (standing.profileRef != null) {
        selected.value = standing
    }
}
