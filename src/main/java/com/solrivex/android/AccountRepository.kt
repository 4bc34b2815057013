/*
 * Keeps the app's account session and cloud preferences, and sends each account, preference,
 * notification, contact, popup and King request through ApiClient.account. Credentials read from
 * SessionVault at construction seed the Compose state fields. After that, accept and clear are the
 * only places that change the vault and that state together. Authenticated calls get their bearer
 * from token(), which refreshes the session under its own mutex when it is close to expiry.
 * Session-changing methods also hold a second mutex, so a login, logout or preference write cannot
 * overlap another one.
 */
package com.solrivex.android

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.time.Instant
import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern

class AccountRepository(context: Context, private val api: ApiClient) {
    private val vault = SessionVault(context)
    private val preferences = context.getSharedPreferences("local-preferences", Context.MODE_PRIVATE)
    /**
     * Serializes register, verify, login, logout, delete, restore and follow; the reset, contact,
     * popup, notification and King calls do not take it.
     */
    private val mutex = Mutex()
    // Refreshes run one at a time, so concurrent calls share one refresh and never spend the same refresh token twice.
    private val refreshing = Mutex()
    /**
     * Null means signed out. The profile, cloudPreferences and signedIn states are all derived
     * from this object.
     */
    private var credentials: JSONObject? = vault.read()
    var profile by mutableStateOf(credentials?.obj("profile"))
        private set
    var cloudPreferences by mutableStateOf(credentials?.optJSONObject("preferences"))
        private set
    var signedIn by mutableStateOf(credentials != null)
        private set
    /**
     * Starts at 0 in each process and goes up after a successful verify or login and on every
     * clear, so observers can tell one session apart from the next.
     */
    var sessionGeneration by mutableStateOf(0)
        private set
    /**
     * Generated on first run and stored in plain preferences, then reused for every later
     * register, verify, login and contact request; apply() writes it asynchronously.
     */
    private val installationId = preferences.getString("installation", null) ?: UUID.randomUUID().toString().also {
        preferences.edit().putString("installation", it).apply()
    }

    fun installationId(): String = installationId

    private fun accept(value: JSONObject) {
        // Throws before anything is written, so a response missing either token leaves the
        // previous session intact.
        require(value.text("accessToken").isNotBlank() && value.text("refreshToken").isNotBlank())
        vault.write(value)
        credentials = value
        profile = value.obj("profile")
        cloudPreferences = value.obj("preferences")
        signedIn = true
    }

    /**
     * Only local: the server is told by logout() or delete() before this runs.
     */
    private fun clear() {
        vault.clear()
        credentials = null
        profile = null
        cloudPreferences = null
        signedIn = false
        sessionGeneration++
    }

    private suspend fun token(): String = refreshing.withLock {
        // Having no local session is reported as the same 401 INVALID_SESSION failure the server
        // would return.
        val current = credentials ?: throw ApiFailure(401, "INVALID_SESSION")
        // Refresh shortly before the access token expires
        if ((instant(current.text("expiresAt")) ?: Instant.EPOCH).isBefore(Instant.now().plusSeconds(45))) {
            // A missing or unparseable expiresAt counts as EPOCH and forces a refresh. With
            // expiresAt 30 s ahead, 30 < 45 triggers a refresh; at 60 s ahead the current token is
            // returned. Only a 401 signs the user out; network or other API failures are rethrown
            // and keep the credentials for a retry.
            try { accept(api.account("/v1/auth/refresh", "POST", JSONObject().put("refreshToken", current.text("refreshToken"))) as JSONObject) }
            catch (failure: ApiFailure) { if (failure.status == 401) clear(); throw failure }
        }
        // Safe after the branch: accept either replaced credentials or the old ones were kept.
        credentials!!.text("accessToken")
    }

    suspend fun register(email: String, password: String, name: String, language: String): String = mutex.withLock {
        api.account("/v1/auth/email/register", "POST", JSONObject()
            .put("installationId", installationId).put("email", email.trim().lowercase(Locale.ROOT))
            .put("password", password).put("displayName", name)
            .put("language", if (language == "ar") "ar" else "en")).let { (it as JSONObject).text("verificationId") }
    }

    suspend fun verify(id: String, code: String): Int = mutex.withLock {
        val value = api.account("/v1/auth/email/verify", "POST", JSONObject()
            .put("installationId", installationId).put("verificationId", id).put("code", code)) as JSONObject
        // The Int result is the value of the postfix increment, which is the generation before it
        // was raised.
        accept(value); sessionGeneration++
    }

    suspend fun login(email: String, password: String): Int = mutex.withLock {
        val value = api.account("/v1/auth/email/login", "POST", JSONObject()
            .put("installationId", installationId).put("email", email.trim().lowercase(Locale.ROOT))
            .put("password", password)) as JSONObject
        accept(value); sessionGeneration++
    }

    /**
     * Needs no session and takes no mutex; the email gets the same normalization as login, so the
     * reset code matches the stored address.
     */
    suspend fun resetRequest(email: String, language: String) {
        api.account("/v1/auth/password/reset/request", "POST", JSONObject()
            .put("email", email.trim().lowercase(Locale.ROOT))
            .put("language", if (language == "ar") "ar" else "en"))
    }

    suspend fun resetConfirm(email: String, code: String, password: String) {
        api.account("/v1/auth/password/reset/confirm", "POST", JSONObject()
            .put("email", email.trim().lowercase(Locale.ROOT)).put("code", code)
            .put("newPassword", password))
    }

    /**
     * If the server call or the token refresh fails, clear() is not reached and the local session
     * stays. delete() behaves the same way.
     */
    suspend fun logout() = mutex.withLock { api.account("/v1/auth/logout", "POST", accessToken = token()); clear() }

    suspend fun delete() = mutex.withLock { api.account("/v1/account", "DELETE", accessToken = token()); clear() }

    suspend fun restore() = mutex.withLock {
        // Signed-out users have no server preferences, so this returns without a request.
        if (!signedIn) return@withLock
        val value = api.account("/v1/preferences", accessToken = token()) as JSONObject
        // Modifies the cached credentials in place and persists them. If credentials became null
        // meanwhile, only the in-memory preferences are updated.
        credentials?.put("preferences", value.obj("preferences"))?.put("revision", value.integer("revision"))
            ?.let { vault.write(it) }
        cloudPreferences = value.obj("preferences")
    }

    /**
     * Read-modify-write guarded by the server revision. Example: favorites {a, b} with
     * enabled=true for c are sent as {a, b, c}. Adding an existing id or removing an absent one
     * sends the set unchanged, and a 201st id fails require before any PUT.
     */
    suspend fun follow(id: String, division: String, enabled: Boolean): Unit = mutex.withLock {
        require(Routes.validId(id) && Routes.validDivision(division))
        // One token is reused for the read, the write and the conflict re-read.
        val accessToken = token()
        val remote = api.account("/v1/preferences", accessToken = accessToken) as JSONObject
        val body = remote.obj("preferences")
        val favorites = body.obj("divisions").obj(division)
        val next = favorites.values("favoritePlayers").toMutableSet()
        if (enabled) next.add(id) else next.remove(id)
        require(next.size <= 200)
        // favorites is nested inside body, so this change is part of the PUT payload.
        favorites.put("favoritePlayers", JSONArray(next.toList()))
        try {
            // A missing revision throws IOException, which the ApiFailure catch below does not
            // handle.
            val saved = api.account("/v1/preferences", "PUT", body, accessToken, remote.integer("revision") ?: throw IOException("Missing revision")) as JSONObject
            credentials?.put("preferences", saved.obj("preferences"))?.put("revision", saved.integer("revision"))?.let(vault::write)
            cloudPreferences = saved.obj("preferences")
        } catch (failure: ApiFailure) {
            // Any other status is rethrown and leaves the local preferences as they were.
            if (failure.status != 409 && failure.status != 412) throw failure
            // On a revision conflict pick up the server state, then still report the failure
            val latest = api.account("/v1/preferences", accessToken = accessToken) as JSONObject
            cloudPreferences = latest.obj("preferences")
            credentials?.put("preferences", latest.obj("preferences"))?.put("revision", latest.integer("revision"))?.let(vault::write)
            throw failure
        }
    }

    /**
     * Reads only the cached preferences, with no network call; it gives an empty set when signed
     * out or when the division has no entry.
     */
    fun favorites(division: String): Set<String> = cloudPreferences?.obj("divisions")?.obj(division)?.values("favoritePlayers")?.toSet().orEmpty()

    suspend fun registerFcmDevice(token: String, environment: String) {
        require(signedIn)
        require(environment == "development" || environment == "production")
        // Accepts 32 to 4096 characters drawn only from letters, digits and _ . : -.
        require(Pattern.compile("^[A-Za-z0-9_.:-]{32,4096}$").matcher(token).matches())
        val body = JSONObject().put("token", token).put("environment", environment)
        // this.token() is required because the token parameter shadows the method.
        api.account("/v1/device/fcm", "PUT", body, this.token())
    }

    suspend fun contact(name: String, email: String, message: String, language: String, division: String) {
        api.account("/v1/app/contact", "POST", JSONObject()
            .put("installationId", installationId).put("message", message)
            .put("language", if (language in listOf("ar", "en", "es", "de")) language else "en")
            .put("division", if (Routes.validDivision(division)) division else "men")
            .put("appVersion", BuildConfig.VERSION_NAME).put("build", BuildConfig.VERSION_CODE)
            .apply {
                if (name.isNotBlank()) put("name", name)
                if (email.isNotBlank()) put("email", email)
            }, accessToken = if (signedIn) runCatching { token() }.getOrNull() else null)
    }

    suspend fun popups(division: String, language: String, version: String, build: Int): JSONObject {
        // Only the division is checked before it is interpolated into the query string.
        require(Routes.validDivision(division))
        val lang = if (language == "ar") "ar" else "en"
        val path = "/v1/app/popups?division=$division&lang=$lang&appVersion=$version&build=$build"
        return api.account(path, accessToken = if (signedIn) runCatching { token() }.getOrNull() else null) as JSONObject
    }

    suspend fun notifications(): JSONObject {
        require(signedIn)
        return api.account("/v1/notifications", accessToken = token()) as JSONObject
    }

    // --- King ---

    suspend fun kingProfile(division: String): JSONObject {
        require(signedIn)
        require(Routes.validDivision(division))
        // Sends a GET with no body; every other King call defaults to POST.
        return kingCall("/v1/king/profile?division=$division", method = "GET")
    }

    suspend fun kingSetUsername(name: String): String? {
        require(signedIn)
        val body = JSONObject().put("username", name)
        return kingCall("/v1/king/username", body = body, method = "PUT").text("username")
    }

    suspend fun kingLeaderboard(scope: String, division: String, tournamentId: String? = null, season: Int? = null, offset: Int = 0): JSONObject {
        // The scope decides which extra field is required below: tournamentId for "tournament",
        // season for "season".
        require(scope in listOf("tournament", "season"))
        require(Routes.validDivision(division) && offset >= 0)
        val body = JSONObject()
            .put("scope", scope).put("division", division)
            .put("offset", offset)
        // Public profiles are requested only for a signed-in user, which is also when the call is
        // signed.
        if (signedIn) body.put("includePublicProfiles", true)
        when (scope) {
            "tournament" -> {
                require(tournamentId != null && Routes.validId(tournamentId))
                body.put("tournamentId", tournamentId)
            }
            "season" -> {
                // The season must lie in 2020..2100 inclusive; null fails.
                require(season != null && season in 2020..2100)
                body.put("season", season)
            }
        }
        return kingCall("/v1/king/leaderboard", body = body, signed = signedIn)
    }

    suspend fun kingPublicProfile(ref: String, division: String): JSONObject {
        require(signedIn && ref.isNotBlank() && ref.length <= 2048)
        require(Routes.validDivision(division))
        val body = JSONObject().put("profileRef", ref).put("division", division)
        return kingCall("/v1/king/public-profile", body = body)
    }

    suspend fun kingAudience(division: String, tournamentId: String, matchId: String, pairIds: List<String>): JSONObject {
        require(Routes.validDivision(division) && Routes.validId(tournamentId) && Routes.validId(matchId))
        // Exactly two distinct ids, so ["p1", "p1"] or a list of three fails.
        require(pairIds.size == 2 && pairIds.toSet().size == 2)
        val body = JSONObject()
            .put("division", division).put("tournamentId", tournamentId)
            .put("matchId", matchId).put("pairIds", JSONArray(pairIds))
        // Always unsigned, so kingCall attaches a token only if one can be obtained.
        return kingCall("/v1/king/match-audience", body = body, signed = false)
    }

    suspend fun kingMatchPicks(subjects: List<JSONObject>): JSONObject {
        require(signedIn)
        val body = JSONObject().put("subjects", JSONArray(subjects))
        return kingCall("/v1/king/match-picks", body = body)
    }

    suspend fun kingMarket(division: String, tournamentId: String, matchId: String? = null): JSONObject {
        require(Routes.validDivision(division) && Routes.validId(tournamentId))
        require(matchId == null || Routes.validId(matchId))
        val body = JSONObject()
            .put("division", division).put("tournamentId", tournamentId)
        if (matchId != null) body.put("matchId", matchId)
        // Callers get only the market sub-object of the response.
        return kingCall("/v1/king/market", body = body, signed = signedIn).obj("market")
    }

    suspend fun kingSavePick(division: String, tournamentId: String, matchId: String?, pairId: String, revision: String): JSONObject {
        require(signedIn)
        require(Routes.validDivision(division) && Routes.validId(tournamentId))
        require(kingValidPairId(pairId) && revision.isNotBlank())
        require(matchId == null || Routes.validId(matchId))
        val body = JSONObject()
            .put("division", division).put("tournamentId", tournamentId)
            .put("pairId", pairId).put("revision", revision)
        // The matchId key is always sent, as JSON null when there is no match.
        if (matchId != null) body.put("matchId", matchId) else body.put("matchId", JSONObject.NULL)
        return kingCall("/v1/king/pick", body = body).obj("market")
    }

    // Signed calls require a token; unsigned ones send it only when one can be obtained
    private suspend fun kingCall(path: String, body: JSONObject? = null, method: String = "POST", signed: Boolean = true): JSONObject {
        // With signed=true a token failure propagates to the caller. Unsigned calls try for a
        // token only when signed in and otherwise send null.
        val accessToken = if (signed) {
            token()
        } else if (signedIn) {
            runCatching { token() }.getOrNull()
        } else {
            null
        }
        return api.account(path, method, body, accessToken) as JSONObject
    }
}
