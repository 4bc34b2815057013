/*
 * Shows a text button labelled with vm.text("back") that runs the supplied onDismiss callback when
 * tapped, drawn as one lazy list entry.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

internal class KingPublicProfileCloseButton(
    private val onDismiss: () -> Unit,
    private val vm: PadelViewModel,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        TextButton(onClick = onDismiss) { Text(vm.text("back")) }
    }
}
