/*
 * Builds the account screen: once signed in it shows the account card, a notice and a delete
 * option behind a confirmation dialog; otherwise it shows one form whose fields, heading, submit
 * rule and links depend on the mode string. All screen state lives in remembered MutableState
 * values that are passed by reference to helpers such as DeleteButton, AccountScreenContent and
 * submitAccountMode, so those helpers change it directly. Each network action goes through
 * runAction, which holds the shared busy flag, clears old messages and turns a thrown exception
 * into error text through vm.errorText.
 */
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun AccountScreen(vm: PadelViewModel) {
    val scope = rememberCoroutineScope()
    // Selects the form and starts at "signIn"; the values compared here are "signIn", "register",
    // "verify", "resetRequest" and "resetConfirm".
    val mode = remember { mutableStateOf("signIn") }
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val name = remember { mutableStateOf("") }
    val code = remember { mutableStateOf("") }
    // No field on this screen reads or edits this value; it is passed only to submitAccountMode.
    val verificationId = remember { mutableStateOf("") }
    // One flag shared by every action, the delete dialog and all inputs, so nothing can be edited
    // or started while a request runs.
    val busy = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val info = remember { mutableStateOf<String?>(null) }
    val passwordVisible = remember { mutableStateOf(false) }
    val showDeleteDialog = remember { mutableStateOf(false) }

    // Outside taps and back presses are ignored while busy, so the dialog stays open until the
    // delete request ends.
    if (showDeleteDialog.value) {
        AlertDialog(
            onDismissRequest = { if (!busy.value) showDeleteDialog.value = false },
            title = { Text(vm.text("deleteAccount")) },
            text = { Text(vm.text("deleteWarning")) },
            confirmButton = { DeleteButton(scope, vm, busy, showDeleteDialog, error, info) },
            dismissButton = { CancelButton(vm, busy, showDeleteDialog) }
        )
    }

    // The scroll modifier comes before padding, so the padding scrolls with the content.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp), verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.Start) {
        if (vm.account.signedIn) {
            CardBox { AccountScreenContent(vm, scope, busy, info, error, password, code, mode) }
            Text(vm.text("notificationsReady"), color = muted, fontSize = 13.sp, lineHeight = 21.sp)
            TextButton(enabled = !busy.value, onClick = { showDeleteDialog.value = true }) { Text(vm.text("deleteAccount"), color = MaterialTheme.colorScheme.error) }
        } else {
            // The chips appear only in the two entry modes, so verify and reset flows can be left
            // only through the back link or a submit.
            if (mode.value in listOf("signIn", "register")) {
                Chips(vm, listOf("signIn", "register"), mode.value, {
                    // A switch keeps email and name but clears the password, so a sign-in password
                    // is not carried into registration.
                    if (!busy.value) {
                        mode.value = it
                        error.value = null
                        info.value = null
                        password.value = ""
                    }
                })
            }
            // Both reset modes share the "resetPassword" heading; "signIn" and "register" use
            // their mode as the text key.
            Text(vm.text(when (mode.value) { "verify" -> "verify"; "resetRequest", "resetConfirm" -> "resetPassword"; else -> mode.value }), style = MaterialTheme.typography.headlineSmall)
            if (mode.value != "verify") OutlinedTextField(email.value, { email.value = it }, Modifier.fillMaxWidth().semantics { contentType = ContentType.EmailAddress }, enabled = !busy.value, label = { Text(vm.text("email")) }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email), singleLine = true)
            if (mode.value == "register") OutlinedTextField(name.value, { name.value = it.take(100) }, Modifier.fillMaxWidth(), enabled = !busy.value, label = { Text(vm.text("name")) }, singleLine = true)
            // Only "signIn" is tagged as an existing password; "register" and "resetConfirm" are
            // tagged as a new password for autofill.
            if (mode.value in listOf("signIn", "register", "resetConfirm")) OutlinedTextField(password.value, { password.value = it }, Modifier.fillMaxWidth().semantics { contentType = if (mode.value == "signIn") ContentType.Password else ContentType.NewPassword }, enabled = !busy.value, label = { Text(vm.text("password")) }, trailingIcon = { PasswordVisibilityToggle(passwordVisible, vm) }, visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password), singleLine = true)
            // Non-digits are dropped and input is capped at 8, so pasting "12-34a5" gives "12345",
            // whose length of 5 keeps submit disabled.
            if (mode.value == "verify" || mode.value == "resetConfirm") OutlinedTextField(code.value, { code.value = it.filter(Char::isDigit).take(8) }, Modifier.fillMaxWidth(), enabled = !busy.value, label = { Text(vm.text("code")) }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword), singleLine = true)
            if (mode.value == "verify") Text(vm.text("verificationSent"), color = muted, fontSize = 13.sp, lineHeight = 21.sp)
            // Submit is enabled only when the fields required by the current mode are valid
            val canSubmit = !busy.value && when (mode.value) {
                "resetRequest" -> email.value.contains('@')
                "resetConfirm" -> email.value.contains('@') && code.value.length in setOf(4, 8) && password.value.codePointCount(0, password.value.length) in 6..128
                "verify" -> code.value.length in setOf(4, 8)
                else -> email.value.contains('@') && password.value.isNotBlank() && (mode.value != "register" || password.value.codePointCount(0, password.value.length) in 6..128)
            }
            // Every mode submits through runAction, so repeated taps during a request are ignored
            // and failures show in the error text.
            Button(onClick = { runAction(scope, busy, error, info, vm) { submitAccountMode(vm, mode, email, password, name, verificationId, code, info) } }, modifier = Modifier.fillMaxWidth().heightIn(min = 50.dp), enabled = canSubmit) {
                // The label key is "sendCode" for "resetRequest", while the heading above shows
                // "resetPassword".
                Text(vm.text(when (mode.value) { "verify" -> "verify"; "resetRequest" -> "sendCode"; "resetConfirm" -> "resetPassword"; else -> mode.value }))
            }
            // This link appears only in sign-in mode, and it clears the password before the reset
            // flow begins.
            if (mode.value == "signIn") TextButton(enabled = !busy.value, onClick = { mode.value = "resetRequest"; password.value = ""; error.value = null; info.value = null }) { Text(vm.text("forgotPassword")) }
            // Returning to sign-in also clears the code, so a later verify or reset starts with an
            // empty field.
            if (mode.value != "signIn" && mode.value != "register") TextButton(enabled = !busy.value, onClick = { mode.value = "signIn"; password.value = ""; code.value = ""; error.value = null; info.value = null }) { Text(vm.text("back")) }
            HorizontalDivider(color = muted.copy(alpha = 0.15f))
            Text(vm.text("accountEmailOnly"), color = muted, fontSize = 12.sp, lineHeight = 20.sp)
            TextButton(onClick = { vm.subpage = "" }) { Text(vm.text("guest")) }
        }
        // The progress bar and the messages below it appear whether or not the user is signed in.
        if (busy.value) LinearProgressIndicator(Modifier.fillMaxWidth())
        error.value?.let { Text(it, color = MaterialTheme.colorScheme.error, fontSize = 13.sp) }
        info.value?.let { Text(it, color = green, fontSize = 13.sp) }
        TextButton({ vm.openPrivacy() }) { Text(vm.text("privacy")) }
    }
}

// Ignores taps while an action is running, so one tap launches at most one request. It clears
// the old error and notice before the new attempt.
internal fun runAction(scope: CoroutineScope, busy: MutableState<Boolean>, error: MutableState<String?>, notice: MutableState<String?>, vm: PadelViewModel, action: suspend () -> Unit) {
    // The flag is checked and set in the caller before launch, so a second tap in the same frame
    // already sees busy as true.
    if (busy.value) return
    busy.value = true
    error.value = null
    notice.value = null
    // The coroutine runs in the composition's scope, so it is cancelled when the screen leaves
    // composition.
    scope.launch {
        try {
            action()
        } catch (e: CancellationException) {
            // Cancellation is rethrown rather than shown as an error, so leaving the screen shows
            // no failure message.
            throw e
        } catch (exception: Exception) {
            error.value = vm.errorText(exception)
        } finally {
            // The flag is reset on success, on failure and on cancellation alike, so the inputs
            // are always enabled again.
            busy.value = false
        }
    }
}
