/*
 * Wraps the More screen's menu rows in one CardBox, forming a single lazy-list item.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.MoreScreenItemContent(viewModel: PadelViewModel) {
    CardBox {
        MoreScreenCardContent(viewModel)
    }
}
