/*
 * Holds the screen state for the app's navigation stack, language, division, links, push token and
 * followed players. Compose observes it through `mutableStateOf` properties. Choices that persist
 * are written to the "local-preferences" store, and on API 33+ the language is handed to the
 * system `LocaleManager` instead. Incoming links pass through `handleLink` or `openInboxLink`,
 * which check every part of the URI before they switch division and language, mark the intro done
 * and call `open`. The counters `localVersion` and `refreshVersion` are bumped so that readers
 * recompose after local data changes or when a refresh is asked for.
 */
package com.solrivex.android

import android.app.Application
import android.app.LocaleManager
import android.content.Context
import android.os.Build
import android.os.LocaleList
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.edit
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class PadelViewModel(application: Application): AndroidViewModel(application) {
    private val local = application.getSharedPreferences("local-preferences", Context.MODE_PRIVATE)
    val api = ApiClient(application)
    val account = AccountRepository(application, api)
    var language by mutableStateOf(storedLanguage()); private set
    /**
     * A stored division that fails `Routes.validDivision`, or a missing one, falls back to "men",
     * so the state never starts with an unknown division.
     */
    var division by mutableStateOf(local.getString("division", "men")?.takeIf(Routes::validDivision) ?: "men"); private set
    var introComplete by mutableStateOf(local.getBoolean("introComplete", false)); private set
    var tab by mutableStateOf("matches")
    var subpage by mutableStateOf("")
    var article by mutableStateOf<ReaderArticle?>(null)
    var webPage by mutableStateOf<WebPage?>(null)
    var kingPick by mutableStateOf<KingSubject?>(null)
    var team by mutableStateOf<TeamRow?>(null)
    var message by mutableStateOf<String?>(null)
    var followingBusy by mutableStateOf(false); private set
    var localVersion by mutableStateOf(0); private set
    var refreshVersion by mutableStateOf(0); private set
    /**
     * Stays true for the life of this ViewModel, so the launch link is acted on once even if the
     * activity hands it over again.
     */
    private var launchLinkHandled = false
    // Restore failures are ignored.
    init { viewModelScope.launch { try { account.restore() } catch (e: Exception) { } } }
    /**
     * A stored language not in `LocalizedText.languages` is ignored and "ar" is used.
     */
    private fun storedLanguage() = local.getString("language", null)?.takeIf { it in LocalizedText.languages } ?: "ar"
    fun text(key: String) = LocalizedText.text(language, key)
    /**
     * True only when the URI has no user info and no explicit port.
     */
    private val android.net.Uri.plainRoute get() = userInfo == null && port == -1
    /**
     * True when any of "division", "lang" or "event" appears more than once, which would make
     * `getQueryParameter` pick one arbitrarily.
     */
    private val android.net.Uri.contentAmbiguous get() = listOf("division", "lang", "event").any { getQueryParameters(it).size > 1 }
    fun finishIntro() { introComplete = true; local.edit { putBoolean("introComplete", true) } }
    /**
     * Clears every overlay and the subpage but leaves `team` as it is.
     */
    fun navigate(value: String) { tab = value; subpage = ""; webPage = null; article = null; kingPick = null }
    /**
     * Unwinds one layer per call in a fixed order: king pick, web page, article, subpage, team,
     * then a non-"matches" tab. It returns false only at the root "matches" tab, so the caller can
     * handle back itself.
     */
    fun back() = when {
        kingPick != null -> { kingPick = null; true }
        webPage != null -> { webPage = null; true }
        article != null -> { article = null; true }
        subpage.isNotBlank() -> { subpage = ""; true }
        team != null -> { team = null; true }
        tab != "matches" -> { tab = "matches"; true }
        else -> false
    }
    fun open(kind: String, id: String = "", title: String = "", event: String = "", fragment: String = "") {
        // News opens in the reader; everything else as a web page.
        if (kind == "news" && Routes.validId(id)) {
            webPage = null
            // The article is built from a JSON object that holds only the id.
            article = ReaderArticle(JSONObject().put("id", id), division, language)
            return
        }
        // `Routes.site` may throw; on failure the current `webPage` is left unchanged and nothing
        // is shown.
        runCatching { Routes.site(kind, id, division, language, event, fragment) }
            .onSuccess { webPage = WebPage(title, it) }
    }
    fun openKingPick(match: Match) {
        // A king pick opens only when the division and both ids pass validation; otherwise the
        // call does nothing.
        if (Routes.validDivision(division) && Routes.validId(match.eventId) && Routes.validId(match.matchId))
            kingPick = KingSubject(division, match.eventId, match.matchId)
    }
    fun openArticle(value: JSONObject, sourceDivision: String = division) { article = ReaderArticle(value, sourceDivision, language) }
    fun openPrivacy() { webPage = WebPage(text("privacy"), "https://ios-accounts.sportsapp.example/privacy") }
    fun openPath(path: String, title: String, fragment: String = "", extra: Map<String, String> = emptyMap()) {
        runCatching { Routes.site(path, "", division, language, "", fragment, extra) }
            .onSuccess { webPage = WebPage(title, it) }
    }
    fun syncSystemLanguage() {
        if (Build.VERSION.SDK_INT >= 33) {
            val applied = getApplication<Application>().getSystemService(LocaleManager::class.java)
                ?.applicationLocales?.get(0)?.language?.takeIf { it in LocalizedText.languages }
            // Prefer the system app locale; fall back to the stored choice.
            language = applied ?: storedLanguage()
            // Once the system locale supplies the language, the stored copy is removed so the two
            // sources cannot disagree later.
            if (applied != null && local.contains("language")) local.edit { remove("language") }
        }
    }
    fun chooseLanguage(value: String) {
        require(value in LocalizedText.languages)
        language = value
        if (Build.VERSION.SDK_INT >= 33) {
            val manager = getApplication<Application>().getSystemService(LocaleManager::class.java)
            val locales = LocaleList.forLanguageTags(value)
            if (manager != null) {
                // The system locales are written only when they differ from the requested ones.
                if (manager.applicationLocales != locales) manager.applicationLocales = locales
                // The system keeps the choice, so the local copy is dropped.
                local.edit { remove("language") }
                return
            }
        }
        // Reached below API 33, or when no `LocaleManager` is available.
        local.edit { putString("language", value) }
    }

    fun chooseDivision(value: String) {
        require(Routes.validDivision(value)); division = value
        local.edit { putString("division", value) }
        // Overlays opened for the previous division are closed; the tab and subpage are kept.
        article = null; webPage = null; kingPick = null
    }
    fun handleLaunchLink(uri: android.net.Uri?) {
        if (launchLinkHandled) return
        launchLinkHandled = true
        handleLink(uri)
    }
    fun handleLink(uri: android.net.Uri?) {
        // HTTPS links take the stricter inbox path, which may call back here for "solrivex" URIs.
        if (uri?.scheme == "https") {
            openInboxLink(uri.toString())
            return
        }
        // App links carry the route in the host and the id in the path.
        if (uri == null || uri.scheme != "solrivex" || !uri.plainRoute) return
        val id = uri.path?.removePrefix("/")?.takeIf(Routes::validId) ?: return
        // Unlike `openInboxLink`, a missing division defaults to "men" rather than to the current
        // division.
        val routeDivision = uri.getQueryParameter("division") ?: "men"
        val routeLanguage = uri.getQueryParameter("lang") ?: language
        if (!Routes.validDivision(routeDivision) || routeLanguage !in LocalizedText.languages) return
        if (uri.contentAmbiguous) return
        val component = uri.host ?: return
        // Only "tournament" links may carry a fragment, and only "draw".
        if (component !in setOf("match", "tournament", "news", "player") || uri.fragment != null && (component != "tournament" || uri.fragment != "draw")) return
        val allowed = if (component == "match") setOf("division", "lang", "event") else setOf("division", "lang")
        if (uri.queryParameterNames.any { it !in allowed }) return
        val event = uri.getQueryParameter("event").orEmpty()
        if (component == "match" && !Routes.validId(event)) return
        // All checks pass before any state changes, so a rejected link leaves division, language
        // and intro untouched.
        chooseDivision(routeDivision)
        chooseLanguage(uiLanguageForContentLink(language, routeLanguage))
        finishIntro()
        open(component, id, event = event, fragment = uri.fragment.orEmpty())
    }
    // Inbox links may open only known HTTPS routes or app links.
    fun openInboxLink(raw: String, title: String = "") {
        val uri = runCatching { android.net.Uri.parse(raw) }.getOrNull() ?: return
        // Links with user info or an explicit port are rejected before the scheme is checked.
        if (uri.userInfo != null || uri.port != -1) return
        if (uri.scheme == "solrivex") return handleLink(uri)
        // Only the one host, no fragment, a fixed set of query keys and each key at most once.
        if (uri.scheme != "https" || uri.host != "sportsapp.example" || uri.fragment != null ||
            uri.queryParameterNames.any { it !in setOf("division", "lang", "event", "tournamentId") } ||
            uri.queryParameterNames.any { uri.getQueryParameters(it).size != 1 }) return
        val routeDivision = uri.getQueryParameter("division") ?: division
        val routeLanguage = uri.getQueryParameter("lang") ?: language
        if (!Routes.validDivision(routeDivision) || routeLanguage !in LocalizedText.languages) return
        val segments = uri.pathSegments
        if (segments.size == 2 && segments[0] in setOf("news", "player", "tournament", "match") &&
            Routes.validId(segments[1])
        ) {
            // "event" wins over "tournamentId"; if neither is present the event is empty, which a
            // "match" link then rejects.
            val event = uri.getQueryParameter("event") ?: uri.getQueryParameter("tournamentId").orEmpty()
            if (segments[0] == "match" && !Routes.validId(event)) return
            chooseDivision(routeDivision)
            chooseLanguage(uiLanguageForContentLink(language, routeLanguage))
            finishIntro()
            open(segments[0], segments[1], title, event = event)
            return
        }
        // An empty path goes to "matches". "players" opens as a subpage of the current tab, and
        // the other single segments become the tab through `navigate`.
        if (segments.isEmpty() || segments.size == 1 && segments[0] in setOf("news", "matches", "tournaments", "rankings", "players")) {
            chooseDivision(routeDivision)
            chooseLanguage(uiLanguageForContentLink(language, routeLanguage))
            finishIntro()
            if (segments.firstOrNull() == "players") subpage = "players" else navigate(segments.firstOrNull() ?: "matches")
        }
    }

    fun registerPushToken(token: String) {
        // Keep the newest token until it is registered.
        local.edit { putString("pendingFcmToken", token) }
        viewModelScope.launch {
            try {
                // When signed out, nothing is sent and no message appears; the token simply stays
                // stored.
                if (account.signedIn) {
                    account.registerFcmDevice(token, "production")
                    local.edit { putBoolean("fcmTokenRegistered", true); remove("pendingFcmToken") }
                    message = text("saved")
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so a cancelled `viewModelScope` is not reported to the
                // user as an error.
                throw e
            } catch (e: Exception) {
                message = errorText(e)
            }
        }
    }

    fun flushPendingPushToken() {
        // Blank or missing tokens are skipped; otherwise the whole register flow runs again.
        local.getString("pendingFcmToken", null)?.takeIf { it.isNotBlank() }?.let(::registerPushToken)
    }

    /**
     * Branches are tried in order, so the first match wins; for example, a 409 with a code
     * containing "CLOSED" gives "kingMarketClosed", not "conflict". Anything other than an
     * `ApiFailure` is treated as a network error.
     */
    fun errorText(error: Exception) = when {
        error is ApiFailure && error.status == 429 -> text("rateLimit")
        error is ApiFailure && error.code == "KING_SIGN_IN_REQUIRED" -> text("kingSignInNeeded")
        error is ApiFailure && error.code == "KING_USERNAME_TAKEN" -> text("kingUsernameTaken")
        error is ApiFailure && error.code == "KING_INVALID_USERNAME" -> text("kingUsernameInvalid")
        error is ApiFailure && error.code.contains("CLOSED") -> text("kingMarketClosed")
        error is ApiFailure && (error.code.contains("CHANGED") || error.status == 409 || error.status == 412) -> text("conflict")
        error is ApiFailure && error.code == "INVALID_CREDENTIALS" -> text("invalidCredentials")
        error is ApiFailure -> text("authError")
        else -> text("networkError")
    }

    /**
     * Reading `localVersion` makes callers recompose after local edits. Signed-in users get the
     * account's favorites; otherwise a copy of the stored set for that scope is returned.
     */
    fun favorites(scope: String = division): Set<String> { localVersion; return if (account.signedIn) account.favorites(scope) else (local.getStringSet("favorites:$scope", emptySet()) ?: emptySet()).toSet() }
    fun toggleFollow(player: Player) {
        // The division is captured now, so a division change during the request does not redirect
        // the write.
        val scope = division
        // `followingBusy` blocks a second toggle until the first one finishes.
        if (followingBusy || !Routes.validId(player.id)) return
        val following = player.id !in favorites(scope)
        // A new follow is refused once the scope already holds 200 favorites; unfollowing is
        // always allowed.
        if (following && favorites(scope).size >= 200) { message = text("authError"); return }
        followingBusy = true
        viewModelScope.launch {
            try {
                if (account.signedIn) account.follow(player.id, scope, following) else {
                    val values = favorites(scope).toMutableSet()
                    if (following) values += player.id else values -= player.id
                    local.edit { putStringSet("favorites:$scope", values) }
                    // Signed-out changes are stored locally, and the counter bump makes
                    // `favorites` readers refresh.
                    localVersion++
                }
                if (following) rememberPlayer(player, scope)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                message = errorText(e)
            } finally {
                followingBusy = false
            }
        }
    }

    fun rememberPlayer(player: Player, scope: String) {
        if (!Routes.validId(player.id)) return
        // Any older entry for the same id is removed and the player is appended as newest. With
        // 200 stored plus one new, `takeLast(200)` drops the oldest.
        val values = (rememberedPlayers(scope).filterNot { it.id == player.id } + player).takeLast(200)
        local.edit { putString("players:$scope", JSONArray(values.map(Player::raw)).toString()) }
        localVersion++
    }

    // Reading localVersion lets callers observe local changes.
    fun rememberedPlayers(scope: String = division): List<Player> {
        localVersion
        // Unreadable JSON is treated as an empty list rather than an error.
        val array = runCatching { JSONArray(local.getString("players:$scope", "[]")) }.getOrDefault(JSONArray())
        // Entries that are not JSON objects are skipped.
        return List(array.length()) { array.optJSONObject(it) }.mapNotNull { it?.let { value -> Player(value) } }
    }
    /**
     * Only bumps the counter; screens reading `refreshVersion` decide what to reload.
     */
    fun refresh() { refreshVersion++ }
    /**
     * Wraps a single public request in a one-element list.
     */
    suspend fun playerDataRequest(id: String) = listOf(api.public("player/$id", division, language))
}

/**
 * Returns `incoming` except when `incoming` equals one specific value and `current` is in a fixed
 * set, in which case `current` is kept.
 */
fun uiLanguageForContentLink(current: String, incoming: String): String =
    if (incoming == "" && current in setOf("", "", "")) current else incoming
