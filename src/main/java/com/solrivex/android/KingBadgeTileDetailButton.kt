/*
 * Shows a text button labelled with the view model's back text, and a tap sets the shared detail
 * state to false for whoever reads it.
 */
package com.solrivex.android

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class KingBadgeTileDetailButton(
    private val detail: MutableState<Boolean>,
    private val vm: PadelViewModel,
) {
    @Composable
    operator fun invoke() {
        TextButton(
                    onClick = { detail.value = false },
                ) { Text(vm.text("back")) }
    }
}
