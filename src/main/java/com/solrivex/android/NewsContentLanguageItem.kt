/*
 * Shows a small muted caption in a lazy list, with text looked up from the view model by key.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
internal fun LazyItemScope.NewsContentLanguageItem(vm: PadelViewModel) {
    Text(vm.text("contentLanguage"), color = muted, fontSize = 11.sp)
}
