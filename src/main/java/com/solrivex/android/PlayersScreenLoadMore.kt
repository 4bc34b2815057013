/*
 * Draws a full-width outlined button whose click writes next into the caller's shared offset
 * state.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier

@Composable
internal fun LazyItemScope.PlayersScreenLoadMore(
    data: LoadState,
    offset: MutableIntState,
    next: Int,
    vm: PadelViewModel,
) {
    // Disabled while data.loading is true, so offset cannot be changed again during a load.
    OutlinedButton(
        onClick = { offset.intValue = next },
        modifier = Modifier.fillMaxWidth(),
        enabled = !data.loading,
    ) {
        PlayersScreenLoadMoreText(vm)
    }
}
