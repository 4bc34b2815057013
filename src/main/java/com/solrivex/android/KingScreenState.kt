/*
 * Reads and writes Compose state holders for a screen: a page name, boolean toggles and panel
 * flags, an int counter, a JSON object and a text selection. Each write replaces the holder's
 * value, so composables that read it recompose. Two helpers forward to PadelViewModel, one to
 * choose a division and one to route by sign-in status.
 */
package com.solrivex.android

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import org.json.JSONObject

/**
 * Starts on "kingLeaderboard"; each call builds a new holder, so separate calls share no state.
 */
private fun initialPage(): MutableState<String> = mutableStateOf("kingLeaderboard")

private fun readToggle(state: MutableState<Boolean>): Boolean = state.value

private fun writeToggle(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readCounter(state: MutableIntState): Int = state.intValue

private fun writeCounter(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun readText(state: MutableState<String>): String = state.value

fun writeText(state: MutableState<String>, value: String) {
    state.value = value
}

internal fun selectDivision(model: PadelViewModel, value: String) = model.chooseDivision(value)

/**
 * Signed-in accounts move currentPage to "kingLevel"; otherwise currentPage is left unchanged and
 * the model's subpage becomes "account".
 */
internal fun signInOrAccount(model: PadelViewModel, currentPage: MutableState<String>) {
    if (model.account.signedIn) writeText(currentPage, "kingLevel") else model.subpage = "account"
}

private fun readPanelOpen(state: MutableState<Boolean>): Boolean = state.value

fun writePanelOpen(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun openPanel(state: MutableState<Boolean>) = writePanelOpen(state, true)

private fun closePanel(state: MutableState<Boolean>) = writePanelOpen(state, false)

/**
 * Takes the value before the state, the reverse of writeText.
 */
private fun writeTextChoice(value: String, state: MutableState<String>) = writeText(state, value)

/**
 * Reads then writes in two steps, so 3 becomes 4; Int.MAX_VALUE wraps to Int.MIN_VALUE.
 */
private fun incrementCounter(state: MutableIntState) = writeCounter(state, readCounter(state) + 1)

private fun readJson(state: MutableState<JSONObject>): JSONObject = state.value

private fun writeJson(state: MutableState<JSONObject>, value: JSONObject) {
    state.value = value
}

private fun readSelection(state: MutableState<String>): String = state.value

private fun writeSelection(state: MutableState<String>, value: String) {
    state.value = value
}
