/*
 * Hands Chips the keys players and teams, the current scope.value, and a callback that stores the
 * picked key into scope.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun LazyItemScope.RankingsScreenChips(vm: PadelViewModel, scope: MutableState<String>) {
    Chips(vm, listOf("players", "teams"), scope.value, { scope.value = it })
}
