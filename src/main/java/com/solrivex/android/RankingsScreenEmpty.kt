package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * EmptyState built from vm alone, for an empty player or team ranking.
 */
@Composable
internal fun LazyItemScope.RankingsScreenEmpty(vm: PadelViewModel) {
    EmptyState(vm)
}
