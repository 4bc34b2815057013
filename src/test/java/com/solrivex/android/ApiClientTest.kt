package com.solrivex.android

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/content/overview") { exchange ->
            val body = """{"division":"${exchange.requestURI.query}"}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong()); exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    @After
    fun tearDown() { server.stop(0); System.clearProperty("solrivex.server") }

    @Test
    fun unreachableServiceGivesTheStoredCopyUntilTheCacheIsCleared() = runBlocking<Unit> {
        System.setProperty("solrivex.server", "http://127.0.0.1:${server.address.port}")
        val api = ApiClient(ApplicationProvider.getApplicationContext<Application>())
        val fresh = api.public("overview", "women", "en", mapOf("q" to "a b"))
        assertFalse(fresh.cached)
        assertEquals("division=women&lang=en&q=a+b", fresh.json.text("division"))
        server.stop(0)
        val stored = api.public("overview", "women", "en", mapOf("q" to "a b"))
        assertTrue(stored.cached)
        assertEquals(fresh.json.toString(), stored.json.toString())
        assertEquals(fresh.fetchedAt, stored.fetchedAt)
        assertThrows(IOException::class.java) { runBlocking { api.public("overview", "men", "en") } }
        api.clearCache()
        assertThrows(IOException::class.java) { runBlocking { api.public("overview", "women", "en", mapOf("q" to "a b")) } }
    }
}
