/*
 * Shows an indeterminate full-width progress bar; the LazyItemScope receiver limits calls to lazy
 * list item content.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
internal fun LazyItemScope.LinearProgress() = LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
