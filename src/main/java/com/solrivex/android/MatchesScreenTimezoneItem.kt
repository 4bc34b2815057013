/*
 * Lazy-list item that shows the view model's text for the "timezone" key as a small muted caption.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

class MatchesScreenTimezoneItem(private val vm: PadelViewModel) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        Text(vm.text("timezone"), color = muted, fontSize = 11.sp)
    }
}
