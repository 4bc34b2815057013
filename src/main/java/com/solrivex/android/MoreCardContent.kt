package com.solrivex.android

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountCircle
import androidx.compose.material.icons.outlined.MailOutline
import androidx.compose.material.icons.outlined.NotificationsNone
import androidx.compose.material.icons.outlined.PrivacyTip
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.Share
import androidx.compose.runtime.Composable

/**
 * The label keys passed to MenuRow are separate strings from the subpage keys set on the view
 * model, so renaming one does not rename the other.
 */
@Composable
fun ColumnScope.MoreCardContent(vm: PadelViewModel, context: Context) {
    MenuRow(vm, "account", Icons.Outlined.AccountCircle) { vm.subpage = "account" }
    MenuRow(vm, "inbox", Icons.Outlined.NotificationsNone) { vm.subpage = "inbox" }
    MenuRow(vm, "settings", Icons.Outlined.Settings) { vm.subpage = "settings" }
    MenuRow(vm, "contactUs", Icons.Outlined.MailOutline) { vm.subpage = "contactUs" }
    MenuRow(vm, "privacy", Icons.Outlined.PrivacyTip) { vm.openPrivacy() }
    MenuRow(vm, "shareApp", Icons.Outlined.Share) { shareText(context, "https://app-home.example") }
}
