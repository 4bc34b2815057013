package com.solrivex.android

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.solrivex.stubs.StandInServerRule
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpServer
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.time.Instant
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountRepositoryTest {
    @get:Rule val standIn = StandInServerRule()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * This vault reads the same preferences entry the repository's session ends up in. Tests use
     * it to check sign-out clears it and to plant expiry times and tokens.
     */
    private val vault = SessionVault(context)

    private fun repository() = AccountRepository(context, ApiClient(context))

    // Signs up with the code the stand-in mailed, as the account screen does.
    private suspend fun signedUp(): AccountRepository = repository().apply {
        val id = register("Fan@Club.example", "secret1", "Fan", "en")
        // The code is the last word of the most recent log line mentioning "verification code".
        verify(id, standIn.server().log().last { "verification code" in it }.substringAfterLast(' '))
    }

    @Test
    fun signUpSignOutAndSignInAgain() = runBlocking<Unit> {
        val account = signedUp()
        assertTrue(account.signedIn)
        assertEquals("Fan", account.profile?.text("displayName"))
        account.logout()
        assertFalse(account.signedIn)
        assertNull(vault.read())
        // A wrong password must fail with an ApiFailure whose code is INVALID_CREDENTIALS.
        val wrong = assertThrows(ApiFailure::class.java) { runBlocking { account.login("fan@club.example", "wrong1") } }
        assertEquals("INVALID_CREDENTIALS", wrong.code)
        // The address here differs from the registered one in case and by a leading space, and the
        // sign-in is expected to succeed.
        account.login(" FAN@club.example", "secret1")
        // A later start reads the stored session.
        assertTrue(repository().signedIn)
    }

    @Test
    fun tokenAboutToExpireIsRefreshedBeforeTheCall() = runBlocking<Unit> {
        signedUp()
        val before = vault.read()!!
        val accessToken = before.text("accessToken")
        // An expiry 30 seconds ahead should count as about to expire, so restore() on a fresh
        // repository refreshes before continuing.
        vault.write(before.put("expiresAt", Instant.now().plusSeconds(30).toString()))
        val restarted = repository()
        restarted.restore()
        assertNotEquals(accessToken, vault.read()!!.text("accessToken"))
        assertTrue(standIn.server().log().any { it.startsWith("POST /v1/auth/refresh -> 200") })
        assertTrue(restarted.signedIn)
    }

    @Test
    fun twoCallsNearExpiryShareOneRefreshAndStaySignedIn() = runBlocking<Unit> {
        signedUp()
        vault.write(vault.read()!!.put("expiresAt", Instant.now().plusSeconds(30).toString()))
        val restarted = repository()
        // Two concurrent calls near expiry must lead to exactly one refresh request in the log,
        // with the session still valid afterwards.
        listOf(async { restarted.notifications() }, async { restarted.notifications() }).awaitAll()
        assertEquals(1, standIn.server().log().count { it.startsWith("POST /v1/auth/refresh") })
        assertTrue(restarted.signedIn)
    }

    @Test
    fun refusedRefreshSignsOut() = runBlocking<Unit> {
        signedUp()
        vault.write(vault.read()!!.put("expiresAt", "2020-01-01T00:00:00Z").put("refreshToken", "revoked"))
        val restarted = repository()
        val failure = assertThrows(ApiFailure::class.java) { runBlocking { restarted.restore() } }
        assertEquals(401, failure.status)
        assertFalse(restarted.signedIn)
        assertNull(vault.read())
    }

    @Test
    fun staleRevisionOnFollowIsReReadAndReportedThenTheNextFollowSaves() = runBlocking<Unit> {
        val proxy = otherDeviceSavesBeforeTheFirstPut()
        // The client is pointed at the proxy through this system property, so every app request
        // passes through it.
        System.setProperty("solrivex.server", "http://127.0.0.1:${proxy.address.port}")
        try {
            val account = signedUp()
            val failure = assertThrows(ApiFailure::class.java) { runBlocking { account.follow("P1", "women", true) } }
            assertEquals(412, failure.status)
            assertEquals(setOf("P-other"), account.favorites("women"))
            assertEquals(2, vault.read()!!.integer("revision"))
            // Retrying with the re-read revision saves, and the result merges P-other with P1.
            account.follow("P1", "women", true)
            assertEquals(setOf("P-other", "P1"), account.favorites("women"))
        } finally {
            proxy.stop(0)
        }
    }

    // Passes every request on to the stand-in; before the first preferences PUT, another device saves its own.
    private fun otherDeviceSavesBeforeTheFirstPut() = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // The flag limits the interference to the first PUT, so the retry is forwarded unchanged.
        var interfered = false
        createContext("/") { exchange ->
            val path = exchange.requestURI.toString()
            if (exchange.requestMethod == "PUT" && !interfered) {
                interfered = true
                // The injected save reuses the app's own Authorization and If-Match headers, so it
                // succeeds and advances the revision before the app's PUT arrives.
                forward(path, "PUT", exchange.requestHeaders, """{"divisions":{"women":{"favoritePlayers":["P-other"]}}}""".toByteArray())
            }
            val (status, body) = forward(path, exchange.requestMethod, exchange.requestHeaders, exchange.requestBody.readBytes())
            // A length of -1 tells HttpServer the response has no body.
            exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    private fun forward(path: String, method: String, headers: Headers, body: ByteArray): Pair<Int, ByteArray> {
        val connection = URL(standIn.server().baseUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        // Only these three headers are copied, which is enough for authentication, revision checks
        // and JSON bodies.
        listOf("Authorization", "If-Match", "Content-Type").forEach { name -> headers.getFirst(name)?.let { connection.setRequestProperty(name, it) } }
        if (body.isNotEmpty()) { connection.doOutput = true; connection.outputStream.use { it.write(body) } }
        val status = connection.responseCode
        // Responses of 400 and above are read from the error stream. A missing stream yields an
        // empty body.
        return status to ((if (status >= 400) connection.errorStream else connection.inputStream)?.use { it.readBytes() } ?: ByteArray(0))
    }
}
