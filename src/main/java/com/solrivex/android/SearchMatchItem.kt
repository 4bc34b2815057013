/*
 * Renders the match at an index as a card; a null load state counts as not stale.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class SearchMatchItem(private val items: List<Any?>, private val vm: PadelViewModel, private val data: LoadState?) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        MatchCard(items[index] as Match, vm, data?.stale == true)
    }
}
