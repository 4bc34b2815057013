/*
 * Draws the outlined EmojiEvents trophy icon in kingGold as a decorative marker with no content
 * description.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.EmojiEvents
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Padding comes before size, so the 10dp inset wraps a 26dp icon, for 46dp overall.
 */
@Composable
private fun EmojiIcon() = Icon(Icons.Outlined.EmojiEvents, contentDescription = null, modifier = Modifier.padding(10.dp).size(26.dp), tint = kingGold)
