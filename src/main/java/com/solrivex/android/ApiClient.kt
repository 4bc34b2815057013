package com.solrivex.android

import android.content.Context
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.security.MessageDigest
import java.time.Instant
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.json.JSONTokener

/**
 * JSON over HTTP to the account service and the content service. The Java system property
 * "solrivex.server" points both at one server (content under /content); unset, the real services
 * are used. Content answers are kept on the device for when the service can't be reached.
 */
class ApiClient(context: Context) {
    private val server = System.getProperty("solrivex.server")?.trimEnd('/')
    private val accountBase = server ?: "https://ios-accounts.sportsapp.example"
    private val contentBase = server?.let { "$it/content" } ?: "https://sportsapp.example/api"
    private val cache = File(context.cacheDir, "api-snapshots")

    /**
     * A status of 400 or more throws ApiFailure with the body's code; an empty body gives an empty
     * JSONObject. The revision goes out as If-Match, so a stale one gets 412.
     */
    suspend fun account(path: String, method: String = "GET", body: JSONObject? = null, accessToken: String? = null, revision: Int? = null): Any {
        val text = request(accountBase + path, method, body, accessToken, revision)
        return if (text.isBlank()) JSONObject() else JSONTokener(text).nextValue()
    }

    /**
     * A fresh answer is stored and returned with cached = false. When the service fails, the stored
     * copy comes back with cached = true and its own fetchedAt; with nothing stored, the failure is
     * thrown.
     */
    suspend fun public(path: String, division: String, language: String, params: Map<String, String> = emptyMap()): Snapshot {
        val query = (mapOf("division" to division, "lang" to language) + params).entries
            .joinToString("&") { URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8") }
        val url = "$contentBase/$path?$query"
        val file = File(cache, MessageDigest.getInstance("SHA-256").digest(url.toByteArray()).joinToString("") { "%02x".format(it) })
        return try {
            val json = JSONObject(request(url, "GET", null, null, null))
            val fetchedAt = Instant.now().toString()
            // Written whole to a new file and then renamed, so a reader never sees half a copy.
            withContext(Dispatchers.IO) {
                runCatching { cache.mkdirs(); File.createTempFile("snapshot", null, cache).apply { writeText(JSONObject().put("json", json).put("fetchedAt", fetchedAt).toString()); renameTo(file) } }
            }
            Snapshot(json, false, fetchedAt)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            withContext(Dispatchers.IO) {
                runCatching { JSONObject(file.readText()).let { Snapshot(it.getJSONObject("json"), true, it.text("fetchedAt")) } }.getOrNull()
            } ?: throw e
        }
    }

    fun clearCache() { cache.deleteRecursively() }

    private suspend fun request(url: String, method: String, body: JSONObject?, accessToken: String?, revision: Int?): String = withContext(Dispatchers.IO) {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            connection.connectTimeout = 15_000
            connection.readTimeout = 20_000
            connection.setRequestProperty("Accept", "application/json")
            accessToken?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
            revision?.let { connection.setRequestProperty("If-Match", it.toString()) }
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(body.toString().toByteArray()) }
            }
            val status = connection.responseCode
            val text = (if (status >= 400) connection.errorStream else connection.inputStream)?.use { it.readBytes().toString(Charsets.UTF_8) }.orEmpty()
            if (status >= 400) {
                val code = runCatching { JSONObject(text).text("code") }.getOrDefault("")
                throw ApiFailure(status, code.ifBlank { "HTTP_$status" })
            }
            text
        } finally {
            connection.disconnect()
        }
    }
}
