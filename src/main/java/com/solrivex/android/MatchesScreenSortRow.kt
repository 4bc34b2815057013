/*
 * Lazy-list row that shows the time and court sort chips only while the shared filter state holds
 * "upcoming", and renders nothing otherwise. Choosing a chip writes its value into the shared sort
 * state, so anything reading that state recomposes with the new order.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class MatchesScreenSortRow(
    private val vm: PadelViewModel,
    private val sort: MutableState<String>,
    private val filter: MutableState<String>
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        // Sorting is only offered for the upcoming matches list
        if (filter.value == "upcoming") Chips(
            vm = vm,
            values = listOf("sortByTime", "sortByCourt"),
            selected = sort.value,
            onSelect = { setSort(sort, it) }
        )
    }

    private companion object {
        fun setSort(sort: MutableState<String>, value: String) { sort.value = value }
    }
}
