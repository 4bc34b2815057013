package com.solrivex.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.ContentType
import androidx.compose.ui.semantics.contentType
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

@Composable
fun AccountScreen(vm: PadelViewModel) {
    val scope = rememberCoroutineScope()
    // Holds one of "signIn", "register", "verify", "resetRequest" or "resetConfirm". Each value
    // also serves as a text key.
    var mode by remember { mutableStateOf("signIn") }
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var name by remember { mutableStateOf("") }
    var code by remember { mutableStateOf("") }
    var pendingText by remember { mutableStateOf("") }
    var busy by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    var info by remember { mutableStateOf<String?>(null) }
    var passwordVisible by remember { mutableStateOf(false) }
    var showDeleteDialog by remember { mutableStateOf(false) }

    // Ignores taps while an action is running, so one tap launches at most one request. It clears
    // the old error and info before the new attempt.
    fun runAction(action: suspend () -> Unit) {
        if (busy) return
        busy = true
        error = null
        info = null
        scope.launch {
            try {
                action()
            } catch (action: CancellationException) {
                throw action
            } catch (exception: Exception) {
                error = vm.errorText(exception)
            } finally {
                // Runs on success, failure and cancellation, so the form never stays disabled.
                busy = false
            }
        }
    }

    fun logout() {
        runAction {
            vm.logout()
            // Clears the secrets and returns to sign-in so the next person sees an empty form.
            password = ""; code = ""
            mode = "signIn"
        }
    }

    if (showDeleteDialog) {
        AlertDialog(
            onDismissRequest = { if (!busy) showDeleteDialog = false },
            title = { Text(vm.text("deleteAccount")) },
            text = { Text(vm.text("deleteWarning")) },
            confirmButton = {
                TextButton(enabled = !busy, onClick = {
                    showDeleteDialog = false
                    runAction { vm.deleteAccount() }
                }) { Text(vm.text("deleteAccount"), color = MaterialTheme.colorScheme.error) }
            },
            dismissButton = { TextButton(enabled = !busy, onClick = { showDeleteDialog = false }) { Text(vm.text("back")) } }
        )
    }

    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp), verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.Start) {
        if (vm.account.signedIn) {
            CardBox { Button(onClick = { logout() }, modifier = Modifier.fillMaxWidth(), enabled = !busy) { Text(vm.text("signOut")) } }
            Text(vm.text("notificationsReady"), color = muted, fontSize = 13.sp, lineHeight = 21.sp)
            TextButton(enabled = !busy, onClick = { showDeleteDialog = true }) { Text(vm.text("deleteAccount"), color = MaterialTheme.colorScheme.error) }
        } else {
            // The sign-in and register chips appear only in those two modes. The verify and reset
            // modes are left through the back button.
            if (mode in listOf("signIn", "register")) {
                Chips(vm, listOf("signIn", "register"), mode, {
                    // Switching tabs while busy is ignored. Switching also drops the typed
                    // password so it does not carry over.
                    if (!busy) {
                        mode = it
                        error = null
                        info = null
                        password = ""
                    }
                })
            }
            // Both reset modes share one title. Every other mode uses its own name as the text
            // key.
            Text(vm.text(when (mode) { "verify" -> "verify"; "resetRequest", "resetConfirm" -> "resetPassword"; else -> mode }), style = MaterialTheme.typography.headlineSmall)
            if (mode != "verify") OutlinedTextField(email, { email = it }, Modifier.fillMaxWidth().semantics { contentType = ContentType.EmailAddress }, enabled = !busy, label = { Text(vm.text("email")) }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email), singleLine = true)
            if (mode == "register") OutlinedTextField(name, { name = it.take(100) }, Modifier.fillMaxWidth(), enabled = !busy, label = { Text(vm.text("name")) }, singleLine = true)
            // Sign-in is marked as an existing password. Register and reset-confirm are marked as
            // new passwords, which helps autofill.
            if (mode in listOf("signIn", "register", "resetConfirm")) OutlinedTextField(password, { password = it }, Modifier.fillMaxWidth().semantics { contentType = if (mode == "signIn") ContentType.Password else ContentType.NewPassword }, enabled = !busy, label = { Text(vm.text("password")) }, trailingIcon = { TextButton({ passwordVisible = !passwordVisible }) { Text(vm.text(if (passwordVisible) "hide" else "show"), fontSize = 12.sp) } }, visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password), singleLine = true)
            // Keeps only digits, at most 8. Submit also needs exactly 4 or 8 of them, so "12345"
            // stays disabled.
            if (mode == "verify" || mode == "resetConfirm") OutlinedTextField(code, { code = it.filter(Char::isDigit).take(8) }, Modifier.fillMaxWidth(), enabled = !busy, label = { Text(vm.text("code")) }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword), singleLine = true)
            if (mode == "verify") Text(vm.text("verificationSent"), color = muted, fontSize = 13.sp, lineHeight = 21.sp)
            // Submit is enabled only when the fields required by the current mode are valid
            val canSubmit = !busy && when (mode) {
                "resetRequest" -> email.contains('@')
                "resetConfirm" -> email.contains('@') && code.length in setOf(4, 8) && password.codePointCount(0, password.length) in 6..128
                "verify" -> code.length in setOf(4, 8)
                else -> email.contains('@') && password.isNotBlank() && (mode != "register" || password.codePointCount(0, password.length) in 6..128)
            }
            // Every field is passed whatever the mode. The password length check counts code
            // points, so an emoji counts as one character toward the 6..128 range.
            Button(onClick = { runAction { vm.submit(mode, email, password, code, name) } }, modifier = Modifier.fillMaxWidth().heightIn(min = 50.dp), enabled = canSubmit) {
                Text(vm.text(when (mode) { "verify" -> "verify"; "resetRequest" -> "sendCode"; "resetConfirm" -> "resetPassword"; else -> mode }))
            }
            if (mode == "signIn") TextButton(enabled = !busy, onClick = { mode = "resetRequest"; password = ""; error = null; info = null }) { Text(vm.text("forgotPassword")) }
            if (mode != "signIn" && mode != "register") TextButton(enabled = !busy, onClick = { mode = "signIn"; password = ""; code = ""; error = null; info = null }) { Text(vm.text("back")) }
            HorizontalDivider(color = muted.copy(alpha = 0.15f))
            Text(vm.text("accountEmailOnly"), color = muted, fontSize = 12.sp, lineHeight = 20.sp)
            TextButton(onClick = { vm.setSubpage("") }) { Text(vm.text("guest")) }
        }
        if (busy) LinearProgressIndicator(Modifier.fillMaxWidth())
        error?.let { Text(it, color = MaterialTheme.colorScheme.error, fontSize = 13.sp) }
        info?.let { Text(it, color = green, fontSize = 13.sp) }
        TextButton({ vm.openPrivacy() }) { Text(vm.text("privacy")) }
    }
}
