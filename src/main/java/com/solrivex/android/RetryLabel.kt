/*
 * Shows the text vm returns for the retry key inside a button row.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.RetryLabel(vm: PadelViewModel) = Text(vm.text("retry"))
