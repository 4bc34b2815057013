/*
 * Shows the view model's text for the key account as a plain label inside a row.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class KingHistoryAccountText(
    private val vm: PadelViewModel,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(vm.text("account"))
    }
}
