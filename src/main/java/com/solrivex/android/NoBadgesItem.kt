/*
 * Shows the message for having no badges in muted text, looked up through the view model.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class NoBadgesItem(private val vm: PadelViewModel) {
    @Composable fun Content(scope: LazyItemScope) {
        Text(vm.text("kingNoBadges"), color = muted)
    }
}
