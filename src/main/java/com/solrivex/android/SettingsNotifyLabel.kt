package com.solrivex.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.SettingsNotifyLabel(vm: PadelViewModel) {
    // The label text is looked up by the "enableNotifications" key.
    Text(vm.text("enableNotifications"))
}
