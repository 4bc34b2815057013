/*
 * Places InboxSignInCard inside CardBox so it can serve as a lazy-list item.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
fun LazyItemScope.InboxSignInItem(viewModel: PadelViewModel) {
    CardBox { InboxSignInCard(viewModel) }
}
