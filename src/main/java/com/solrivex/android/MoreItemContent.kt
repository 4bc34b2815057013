/*
 * Places the More menu rows from MoreCardContent inside a CardBox, for use as a lazy-list item.
 */
package com.solrivex.android

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
fun LazyItemScope.MoreItemContent(vm: PadelViewModel, context: Context) {
    CardBox { MoreCardContent(vm, context) }
}
