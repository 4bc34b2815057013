/*
 * Draws an 18 dp trophy icon tinted kingGold, labelled for accessibility with the text vm.text
 * returns for "king".
 */
package com.solrivex.android

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.EmojiEvents
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun KingIcon(vm: PadelViewModel) {
    Icon(
        Icons.Outlined.EmojiEvents,
        vm.text("king"),
        Modifier.size(18.dp),
        tint = kingGold
    )
}
