/*
 * Renders the public king profile heading, looked up through vm.text, as bold 20sp text inside a
 * lazy list item.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable internal fun LazyItemScope.KingPublicProfileTitle(vm: PadelViewModel) {
    Text(vm.text("kingPublicProfile"), fontSize = 20.sp, fontWeight = FontWeight.Bold)
}
