/*
 * Shows the text for the "kingNoBadges" key in the muted colour, drawn as one lazy list entry.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class KingPublicProfileNoBadgesText(
    private val vm: PadelViewModel,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Text(
            vm.text("kingNoBadges"),
            color = muted,
        )
    }
}
