package com.solrivex.android

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/**
 * Privacy card content of the settings screen: a summary text and a button that
 * clears the API cache and reports the result through the view model's message.
 */
class SettingsPrivacyContent(private val vm: PadelViewModel) { @Composable operator fun invoke(cardBox: ColumnScope): Unit = cardBox.run {
  // The message is set only after clearCache returns, so if clearCache throws, the previous
  // message stays on screen.
  Text(vm.text("privacySummary"), color = muted, fontSize = 13.sp, lineHeight = 22.sp); OutlinedButton(onClick = { vm.api.clearCache(); vm.message = vm.text("saved") }) { Text(vm.text("clearCache")) }
 } 
}
