/*
 * Labels the load-more button with the text vm returns for the key loadMore.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.PlayersScreenLoadMoreText(vm: PadelViewModel) {
    Text(vm.text("loadMore"))
}
