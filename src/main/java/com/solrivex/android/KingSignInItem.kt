/*
 * Shows a sign-in prompt with a button that opens the account subpage.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class KingSignInItem(private val vm: PadelViewModel) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Text(vm.text("kingBadgeSignIn"), color = muted)
        OutlinedButton(onClick = { openAccountSubpage(vm) }) { Text(vm.text("account")) }
    }

    private fun openAccountSubpage(vm: PadelViewModel) {
        // Setting this string is the whole navigation step; no other state changes here.
        vm.subpage = "account"
    }
}
