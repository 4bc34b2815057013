/*
 * Renders the signed-in account panel in a column: an avatar icon, the profile's display name and
 * email, a synced-favorites note, and refresh and sign-out buttons. Both buttons pass their work
 * to runAction along with the caller's busy, error and notice states. This code only reads those
 * states or passes them through; the caller owns them.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun ColumnScope.AccountScreenContent(
    vm: PadelViewModel,
    scope: CoroutineScope,
    busy: MutableState<Boolean>,
    notice: MutableState<String?>,
    error: MutableState<String?>,
    password: MutableState<String>,
    code: MutableState<String>,
    mode: MutableState<String>,
) {
    Icon(Icons.Outlined.AccountCircle, null, Modifier.size(46.dp), tint = MaterialTheme.colorScheme.primary)
    // Uses the localized "account" label when there is no profile or its displayName is blank.
    Text(vm.account.profile?.text("displayName").orEmpty().ifBlank { vm.text("account") }, style = MaterialTheme.typography.headlineSmall)
    // A missing or blank email shows no line at all, not an empty Text.
    vm.account.profile?.text("email")?.takeIf(String::isNotBlank)?.let { Text(it, color = muted) }
    Text(vm.text("syncedFavorites"), color = muted, fontSize = 13.sp)
    // Both buttons are disabled while busy is true, so taps are ignored until it is cleared.
    OutlinedButton(onClick = { onRefreshClick(vm, notice, scope, busy, error) }, enabled = !busy.value) { RefreshLabel(vm) }
    OutlinedButton(onClick = { onSignOutClick(vm, notice, busy, error, scope, password, code, mode) }, enabled = !busy.value) { SignOutLabel(vm) }
}

private fun onRefreshClick(vm: PadelViewModel, notice: MutableState<String?>, scope: CoroutineScope, busy: MutableState<Boolean>, error: MutableState<String?>) =
    runAction(scope, busy, error, notice, vm) { restoreAccountAction(vm, notice) }

private fun onSignOutClick(
    vm: PadelViewModel,
    notice: MutableState<String?>,
    busy: MutableState<Boolean>,
    error: MutableState<String?>,
    scope: CoroutineScope,
    password: MutableState<String>,
    code: MutableState<String>,
    mode: MutableState<String>,
) = runAction(scope, busy, error, notice, vm) {
    // The form resets run only if logout returns without throwing.
    logoutAccountAction(vm, password, code, mode)
}
