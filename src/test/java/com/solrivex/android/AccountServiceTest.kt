package com.solrivex.android

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.solrivex.stubs.StandInServerRule
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountServiceTest {
    @get:Rule val stand = StandInServerRule()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val api by lazy { ApiClient(context) }
    private val account by lazy { AccountRepository(context, api) }

    // The code comes from the mail the server printed, as a person would read it.
    private suspend fun signUp(email: String) {
        val id = account.register(email, "secret-pass", "Rana", "ar")
        account.verify(id, stand.server().log().last { it.startsWith("mail to $email") }.takeLast(8))
    }

    @Test
    fun registerThenVerifyWithTheMailedCodeSignsIn() = runBlocking {
        signUp("rana@example.com")
        assertTrue(account.signedIn)
        assertEquals("Rana", account.profile?.text("displayName"))
    }

    @Test
    fun wrongPasswordIsInvalidCredentials() = runBlocking {
        signUp("rana@example.com")
        val failure = assertThrows(ApiFailure::class.java) { runBlocking { account.login("rana@example.com", "wrong-pass") } }
        assertEquals("INVALID_CREDENTIALS", failure.code)
    }

    @Test
    fun staleRevisionIsRefusedAndTheSavedFollowStays() = runBlocking {
        signUp("rana@example.com")
        account.follow("M01", "men", true)
        val token = SessionVault(context).read()!!.text("accessToken")
        val stale = JSONObject().put("divisions", JSONObject())
        val failure = assertThrows(ApiFailure::class.java) { runBlocking { api.account("/v1/preferences", "PUT", stale, token, 1) } }
        assertEquals(412, failure.status)
        account.restore()
        assertEquals(setOf("M01"), account.favorites("men"))
    }
}
