/*
 * Checks that ApiClient falls back to a stored copy of a public answer. The server address comes
 * from the solrivex.server system property. After one fetch the server is stopped, so the same
 * request is answered from the cache, a request never fetched fails, and once clearCache runs the
 * stored request fails too.
 */
package com.solrivex.android

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.solrivex.stubs.StandInServer
import java.io.IOException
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
    @After
    fun tearDown() { System.clearProperty("solrivex.server") }

    @Test
    fun unreachableServiceGivesTheStoredCopyUntilTheCacheIsCleared() = runBlocking<Unit> {
        val server = StandInServer.start()
        System.setProperty("solrivex.server", server.baseUrl())
        val api = ApiClient(ApplicationProvider.getApplicationContext<Application>())
        val fresh = api.public("overview", "women", "en")
        assertFalse(fresh.cached)
        server.stop()
        val stored = api.public("overview", "women", "en")
        assertTrue(stored.cached)
        assertEquals(fresh.json.toString(), stored.json.toString())
        assertEquals(fresh.fetchedAt, stored.fetchedAt)
        // Only the women overview was fetched before the stop, so the men request has no stored
        // copy and must throw.
        assertThrows(IOException::class.java) { runBlocking { api.public("overview", "men", "en") } }
        api.clearCache()
        assertThrows(IOException::class.java) { runBlocking { api.public("overview", "women", "en") } }
    }
}
