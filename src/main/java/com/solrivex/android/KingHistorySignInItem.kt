/*
 * Lazy list item shown when sign-in is needed: a muted prompt and an outlined button that sets the
 * model's subpage to "account".
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class KingHistorySignInItem(
    private val vm: PadelViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Text(
            text = vm.text("kingSignInNeeded"),
            color = muted
        )
        OutlinedButton(
            onClick = remember(vm) { { KingHistorySignInItem.openAccount(vm) } },
            content = { KingHistoryAccountText(vm)(this) }
        )
    }

    private companion object {
        private fun openAccount(model: PadelViewModel) { model.subpage = "account" }
    }
}
