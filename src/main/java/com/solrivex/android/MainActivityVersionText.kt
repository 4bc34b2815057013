/*
 * Shows the fixed app label as a small muted line, for use as a lazy list item.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
internal fun LazyItemScope.VersionText() = Text("PADEL \u00b7 Android 1.0.4 (7)", color = muted, fontSize = 12.sp, lineHeight = 22.sp)
