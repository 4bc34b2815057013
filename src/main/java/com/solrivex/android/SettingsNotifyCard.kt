/*
 * Renders the notifications block of settings: an icon and title row, a muted explanatory line,
 * and a button that turns notifications on. Tapping the button either starts the
 * POST_NOTIFICATIONS permission request through the launcher the caller supplies, or, when that
 * permission is already granted or the API level does not need it, calls
 * PushRegistrar.requestToken with the context and view model. All visible text comes from vm.text
 * lookups by key.
 */
package com.solrivex.android

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.NotificationsNone
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat

@Composable
fun ColumnScope.SettingsNotifyCard(vm: PadelViewModel, context: Context, notificationPermission: ManagedActivityResultLauncher<String, Boolean>) {
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Outlined.NotificationsNone, null, tint = muted)
        Text(vm.text("notifications"), fontWeight = FontWeight.SemiBold)
    }
    Text(vm.text("notificationsReady"), color = muted, fontSize = 13.sp, lineHeight = 22.sp)
    // The click lambda is remembered with context, launcher and view model as keys, so
    // recompositions reuse the same onClick instance until one of these changes.
    val enableNotifications: () -> Unit = remember(context, notificationPermission, vm) {
        {
            // Android 13+ needs the runtime permission before a push token can be requested
            if (Build.VERSION.SDK_INT >= 33 &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
            ) {
                // Only the request is started here, and the caller's launcher callback receives
                // the user's answer.
                notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                PushRegistrar.requestToken(context, vm)
            }
        }
    }
    OutlinedButton(onClick = enableNotifications) { SettingsNotifyLabel(vm) }
}
