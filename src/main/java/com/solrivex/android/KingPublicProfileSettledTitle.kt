/*
 * Renders a bold heading whose wording is whatever vm.text returns for the "kingSettledPicks" key,
 * drawn as one lazy list entry.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal class KingPublicProfileSettledTitle(
    private val vm: PadelViewModel,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Text(vm.text("kingSettledPicks"), fontWeight = FontWeight.Bold)
    }
}
