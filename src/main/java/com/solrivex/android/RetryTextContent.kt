/*
 * Renders the view model's "retry" text as content inside a row.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class RetryTextContent(private val vm: PadelViewModel) {
    @Composable
    operator fun RowScope.invoke() {
        Text(vm.text("retry"))
    }
}
