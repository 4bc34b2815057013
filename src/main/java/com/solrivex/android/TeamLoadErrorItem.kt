/*
 * Lazy list item that shows only the localized "teamLoadError" message, muted at 14sp, with no
 * retry control.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal class TeamLoadErrorItem(private val vm: PadelViewModel) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Text(vm.text("teamLoadError"), color = muted, fontSize = 14.sp)
    }
}
