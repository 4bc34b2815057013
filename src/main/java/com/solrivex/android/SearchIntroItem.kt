/*
 * Shows the view model's text for the "searchIntro" key in the muted colour as one list item.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class SearchIntroItem(private val vm: PadelViewModel) {

    @Composable
    operator fun LazyItemScope.invoke() {
        Text(vm.text("searchIntro"), color = muted)
    }
}
