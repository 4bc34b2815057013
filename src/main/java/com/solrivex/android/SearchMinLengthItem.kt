/*
 * Shows the "searchMinLength" text as a small, muted hint of 12 sp. It renders unconditionally, so
 * callers decide when it appears.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

class SearchMinLengthItem(private val vm: PadelViewModel) {

    @Composable
    operator fun LazyItemScope.invoke() {
        Text(vm.text("searchMinLength"), color = muted, fontSize = 12.sp)
    }
}
