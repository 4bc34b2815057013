/*
 * Returns composable content for a follow icon whose glyph, tint and spoken label all depend on
 * one flag.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.NotificationsActive
import androidx.compose.material.icons.outlined.NotificationsNone
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * When following, it shows the active bell in accent, described through vm.text as unfollow;
 * otherwise it shows the empty bell in muted, described as follow.
 */
internal fun PlayerFollowIconContent(
    following: Boolean,
    vm: PadelViewModel,
    accent: Color,
): @Composable () -> Unit = {
    Icon(
        if (following) Icons.Outlined.NotificationsActive else Icons.Outlined.NotificationsNone,
        vm.text(if (following) "unfollow" else "follow"),
        Modifier.size(21.dp),
        if (following) accent else muted,
    )
}
