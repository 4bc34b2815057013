package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * The same body as RankingsScreenEmpty10: EmptyState built from vm alone.
 */
@Composable
internal fun LazyItemScope.RankingsScreenEmpty13(vm: PadelViewModel) {
    EmptyState(vm)
}
