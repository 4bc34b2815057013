package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * The same body as RankingsScreenEmpty13: EmptyState built from vm alone.
 */
@Composable
internal fun LazyItemScope.RankingsScreenEmpty10(vm: PadelViewModel) {
    EmptyState(vm)
}
