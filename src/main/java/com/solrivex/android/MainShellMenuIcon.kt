/*
 * Draws the given vector as a decorative Icon with a null content description, so accessibility
 * services skip it.
 */
package com.solrivex.android

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import app.shared.ComposableContent

internal class MainShellMenuIcon(private val icon: ImageVector) : ComposableContent {
    @Composable override fun invoke() { Icon(icon, null) }
}
