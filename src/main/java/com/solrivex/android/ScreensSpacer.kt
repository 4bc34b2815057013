/*
 * Provides a fixed 4dp vertical gap for lazy list items; being private, only this file can use it.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
private fun LazyItemScope.Spacer4() = Spacer(Modifier.height(4.dp))
