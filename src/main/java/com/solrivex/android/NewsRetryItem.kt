/*
 * Renders a card with the muted news load error text and a retry button, so a failed load can be
 * started again through the view model's refresh.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
internal fun LazyItemScope.NewsRetryItem(vm: PadelViewModel) {
    CardBox {
        Text(vm.text("newsLoadError"), color = muted, fontSize = 12.sp, lineHeight = 20.sp)
        TextButton(onClick = { vm.refresh() }) { Text(vm.text("retry")) }
    }
}
