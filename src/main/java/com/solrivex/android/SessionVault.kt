package com.solrivex.android

import android.content.Context
import androidx.core.content.edit
import org.json.JSONObject

/**
 * Keeps the signed-in session on the device; unreadable contents count as signed out.
 */
class SessionVault(context: Context) {
    private val store = context.getSharedPreferences("session-vault", Context.MODE_PRIVATE)
    fun read(): JSONObject? = store.getString("session", null)?.let { runCatching { JSONObject(it) }.getOrNull() }
    fun write(value: JSONObject) { store.edit { putString("session", value.toString()) } }
    fun clear() { store.edit { remove("session") } }
}
