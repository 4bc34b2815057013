/*
 * Shows a full-width indeterminate progress bar tinted with the shared kingGold colour, callable
 * only within lazy list item content.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
internal fun LazyItemScope.GoldProgress() = LinearProgressIndicator(modifier = Modifier.fillMaxWidth(), color = kingGold)
