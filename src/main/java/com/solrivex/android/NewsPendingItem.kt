/*
 * Shows the text looked up from the view model by the "newsPending" key as a muted paragraph in a
 * lazy list.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
internal fun LazyItemScope.NewsPendingItem(vm: PadelViewModel) {
    Text(vm.text("newsPending"), color = muted, fontSize = 12.sp, lineHeight = 20.sp)
}
