package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.remember

/**
 * Lazy-list item asking for sign-in: a muted prompt plus a button that opens the account subpage.
 */
internal class KingHistorySignInItem(
    private val vm: PadelViewModel
) : Function3<LazyItemScope, Composer, Int, Unit> {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        androidx.compose.material3.Text(
            text = vm.text("kingSignInNeeded"),
            color = muted
        )
        androidx.compose.material3.OutlinedButton(
            onClick = remember(vm) { { KingHistorySignInItem.openAccount(vm) } },
            content = rememberComposableLambda(-1110212393, true, KingHistorySignInButtonLabel(vm))
        )
    }

    private companion object {
        private fun openAccount(model: PadelViewModel) = model.setSubpage("account")
    }
}
