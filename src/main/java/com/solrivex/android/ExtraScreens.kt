/*
 * Compose screens for contacting the team, reading the notification inbox, showing a promotional
 * campaign and searching, plus the plain functions they use to filter inbox rows, check campaign
 * links, images and eligibility, and match search text. The contact form edits saveable state and
 * hands the state holders to submitContact. The inbox reloads whenever the session generation,
 * sign-in state or refresh version changes, and passes rows through normalizedInbox. PopupHost
 * loads a campaign while the screen is started, records impressions in a private preferences file,
 * and opens it only after eligibleCampaign approves. SearchScreen debounces the query, loads five
 * snapshots, and merges, filters and deduplicates their rows per group.
 */
package com.solrivex.android

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Campaign
import androidx.compose.material3.Button
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.json.JSONArray
import org.json.JSONObject
import java.net.URI
import java.text.Normalizer
import java.time.Duration
import java.time.Instant
import java.util.Locale
import java.util.UUID
import kotlin.coroutines.cancellation.CancellationException

/**
 * Name, email, message and the sent flag use rememberSaveable and survive recreation. The sending
 * flag and error use plain remember, so after recreation the form comes back unlocked and without
 * an error message.
 */
@Composable
fun ContactScreen(vm: PadelViewModel) {
    val scope = rememberCoroutineScope()
    // The name is prefilled from the account profile once, when the state is first created, and is
    // empty when there is no profile.
    val name = rememberSaveable { mutableStateOf(vm.account.profile?.text("displayName", "name").orEmpty()) }
    val email = rememberSaveable { mutableStateOf("") }
    val message = rememberSaveable { mutableStateOf("") }
    val sending = remember { mutableStateOf(false) }
    val sent = rememberSaveable { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val theme = MaterialTheme

    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        if (sent.value) {
            // The sent view replaces the whole form. It receives the sent and message state
            // holders rather than their values, so it can change them.
            CardBox { ContactSentContent(vm, sent, message)(this) }
        } else {
            Text(vm.text("contactIntro"), color = muted)
            Text(vm.text("contactDetails"), style = theme.typography.titleSmall)
            // Input longer than 80 characters is cut to its first 80, so a long paste is kept in
            // part rather than rejected.
            OutlinedTextField(
                name.value,
                { name.value = it.take(80) },
                Modifier.fillMaxWidth(),
                enabled = !sending.value,
                label = { Text(vm.text("contactName")) },
                singleLine = true,
            )
            // The email field is capped at 254 characters the same way. Its error outline follows
            // ContactDraft.validEmail on every recomposition.
            OutlinedTextField(
                email.value,
                { email.value = it.take(254) },
                Modifier.fillMaxWidth(),
                enabled = !sending.value,
                isError = !ContactDraft.validEmail(email.value),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                label = { Text(vm.text("contactEmail")) },
                singleLine = true,
            )
            if (!ContactDraft.validEmail(email.value)) Text(
                vm.text("contactInvalid"),
                color = theme.colorScheme.error,
                fontSize = 12.sp,
            )
            // An edit that would pass 2,000 characters is dropped whole, so a paste that overflows
            // leaves the previous text unchanged.
            OutlinedTextField(
                message.value,
                { if (it.length <= 2_000) message.value = it },
                Modifier
                    .fillMaxWidth()
                    .heightIn(min = 160.dp),
                enabled = !sending.value,
                label = { Text(vm.text("contactMessage")) },
            )
            // The counter shows the length after ContactDraft.clean, which can differ from the raw
            // length that the 2,000 limit above checks.
            Text("${ContactDraft.clean(message.value).length} / 2000", color = muted, fontSize = 12.sp)
            error.value?.let { Text(it, color = theme.colorScheme.error) }
            // The button needs both no send in progress and ContactDraft.canSend on the current
            // values.
            Button(
                {
                    // Setting sending before the launch disables the button and the fields at
                    // once, so a second tap cannot start a second submission.
                    sending.value = true; error.value = null
                    // submitContact receives the state holders themselves, so it can write the
                    // outcome back into sent, error and sending.
                    scope.launch { submitContact(vm, name, email, message, sent, error, sending) }
                },
                Modifier
                    .fillMaxWidth()
                    .heightIn(min = 52.dp),
                enabled = !sending.value && ContactDraft.canSend(name.value, email.value, message.value),
            ) { Text(vm.text("contactSend")) }
            if (sending.value) LinearProgressIndicator(Modifier.fillMaxWidth())
            Text(vm.text("contactPrivacy"), color = muted, fontSize = 12.sp, lineHeight = 20.sp)
        }
    }
}

/**
 * The list resets when the session generation or sign-in state changes. The error and loading
 * flags reset only with the generation.
 */
@Composable
fun InboxScreen(model: PadelViewModel) {
    val generation = model.account.sessionGeneration
    var items by remember(generation, model.account.signedIn) { mutableStateOf<List<JSONObject>>(emptyList()) }
    var error by remember(generation) { mutableStateOf<String?>(null) }
    var loading by remember(generation) { mutableStateOf(false) }
    // A change to any key cancels the running load and starts a new one. A pull for fresh data
    // through refreshVersion therefore restarts it too.
    LaunchedEffect(generation, model.account.signedIn, model.refreshVersion) {
        if (!model.account.signedIn) {
            // When signed out, the list is cleared and nothing is requested.
            items = emptyList(); loading = false; return@LaunchedEffect
        }
        loading = true; error = null
        try {
            val values = model.account.notifications().rows("items")
            // Ignore results that arrive after the session changed.
            if (generation == model.account.sessionGeneration && model.account.signedIn) items =
                normalizedInbox(values)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that a restart caused by a key change is not shown as an
            // error.
            throw e
        } catch (exception: Exception) {
            error = model.errorText(exception)
        } finally {
            // Loading is cleared on success, on failure and on cancellation alike.
            loading = false
        }
    }
    LazyColumn(
        contentPadding = PaddingValues(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item { InboxItemContent(model)(this) }
        if (!model.account.signedIn) item { InboxSignInItem(model) }
        if (loading) item { LinearProgress() }
        error?.let { message ->
            item { ErrorItem(message, model) }
        }
        // Items are keyed by the same field that normalizedInbox deduplicates on, which keeps the
        // lazy-list keys unique.
        itemsIndexed(items, { _, it -> it.text("") }) { index, _ -> InboxMessageContent(items, model)(this, index) }
        // The empty message appears only after loading has finished, while signed in, with no rows
        // and no error.
        if (!loading && model.account.signedIn && items.isEmpty() && error == null)
            item { InboxEmptyItemContent(model)(this) }
    }
}

/**
 * A private preferences file maps each campaign key to a JSON array of impression times in epoch
 * milliseconds. The campaign, the showing flag and the automatic-show flag reset when the division
 * or language changes.
 */
@Composable
fun PopupHost(vm: PadelViewModel) {
    val context = LocalContext.current
    val preferences = remember {
        context.getSharedPreferences(
            "campaign-history",
            Context.MODE_PRIVATE,
        )
    }
    val division = vm.division
    val language = if (vm.language == "") "" else ""
    val campaignState = remember(division, language) { mutableStateOf<JSONObject?>(null) }
    val showingState = remember(division, language) { mutableStateOf(false) }
    val automaticallyShown = remember(division, language) { mutableStateOf(false) }
    var campaign by campaignState
    var showing by showingState
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Nothing loads until the intro is complete. repeatOnLifecycle runs the load each time the
    // screen reaches STARTED and cancels it when the screen stops.
    LaunchedEffect(vm.introComplete, division, language, lifecycle) {
        if (!vm.introComplete) return@LaunchedEffect
        lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            loadPopupCampaign(vm, division, language, automaticallyShown, preferences, campaignState, showingState)
        }
    }
    // With no campaign, PopupHost renders nothing and skips the effects below.
    val current = campaign ?: return
    // The expiry timer restarts when the campaign or its end time changes. For example, an end 90
    // seconds away waits 90,000 ms. An end already past is coerced to a zero delay, so the
    // campaign is dropped at once.
    LaunchedEffect(current.text(""), current.text("endsAt")) {
        // When instant yields null, no timer is set and the campaign stays until it is replaced.
        val ends = instant(current.text("endsAt"))
        if (ends != null) {
            delay(
                (Duration.between(Instant.now(), ends).toMillis()).coerceAtLeast(0),
            ); campaign = null; showing = false
        }
    }
    // Runs each time showing turns true, so every opening of the dialog records one impression.
    LaunchedEffect(showing, current.text("")) {
        if (showing) {
            // Drop impressions older than 30 days and record the current one.
            val now = Instant.now()
            // 30 × 24 × 60 × 60 = 2,592,000 seconds.
            val floor = now.minusSeconds(30 * 24 * 60 * 60).toEpochMilli()
            val editor = preferences.edit()
            // Every stored key is pruned. A key with no time newer than the floor is removed, and
            // any other key keeps only its last 10 times.
            preferences.all.forEach { (key, value) ->
                val recent = campaignHistory(value as? String ?: "[]", floor)
                if (recent.isEmpty()) editor.remove(key) else editor.putString(
                    key,
                    JSONArray(
                        recent.takeLast(10)
                    ).toString(),
                )
            }
            // Both writes for the current key go through the same editor. This later putString
            // replaces the pruned value written above.
            val history = campaignHistory(preferences.getString(current.text(""), "[]").orEmpty(), floor) + now.toEpochMilli()
            // A new key is added only while the file holds fewer than 512 entries; an existing key
            // is always updated. The size is read before the pruning above is applied.
            if (preferences.contains(current.text(""))
                || preferences.all.size < 512
            ) editor.putString(current.text(""), JSONArray(history.takeLast(10)).toString())
            // apply commits all the removals and writes together, asynchronously.
            editor.apply()
        }
    }
    // While the dialog is closed, a floating button reopens it.
    if (!showing) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomEnd) {
            FloatingActionButton(
                {
                    // Eligibility is checked again on each tap against the running app version and
                    // build. An ineligible campaign is dropped, which also removes the button.
                    if (eligibleCampaign(current, division, language, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE)) showing = true
                    else campaign = null
                },
                Modifier
                    .padding(16.dp)
                    .size(48.dp),
                containerColor = MaterialTheme.colorScheme.primary,
            ) { Icon(Icons.Outlined.Campaign, contentDescription = vm.text("openPromotion")) }
        }
        return
    }
    // Dismissing only hides the dialog. The campaign stays, so the floating button comes back.
    Dialog({ showing = false }, DialogProperties(usePlatformDefaultWidth = false)) {
        CardBox(Modifier
            .padding(20.dp)
            .widthIn(max = 440.dp)) {
            CampaignPopup(current, division, language, { showing = false }, vm)
        }
    }
}

/**
 * A group heading with the localized label and the group's full result count.
 */
@Composable
private fun SearchGroupTitle(model: PadelViewModel, key: String, count: Int) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(model.text(key), style = MaterialTheme.typography.titleMedium)
        Text(count.toString(), color = muted, fontSize = 12.sp)
    }
}

/**
 * A tappable card with a primary-tinted icon and a label. The icon has no content description, so
 * screen readers announce only the label.
 */
@Composable
internal fun SearchShortcut(vm: PadelViewModel, key: String, icon: ImageVector, onClick: () -> Unit) {
    CardBox(onClick = onClick) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(icon, null, tint = MaterialTheme.colorScheme.primary)
            Text(vm.text(key), fontWeight = FontWeight.SemiBold)
        }
    }
}

/**
 * The raw query survives recreation. Its debounced copy lives in plain state, and the search reads
 * that state holder directly.
 */
@Composable
fun SearchScreen(vm: PadelViewModel) {
    var query by rememberSaveable { mutableStateOf("") }
    val settled = remember { mutableStateOf("") }
    var debounced by settled
    var filter by rememberSaveable { mutableStateOf("all") }
    val division = vm.division
    val language = vm.language
    // Each keystroke restarts this effect and cancels the pending delay. The debounced value
    // therefore updates only after a 280 ms pause, trimmed and capped at 160 characters.
    LaunchedEffect(query) {
        delay(280); debounced = query.trim().take(160)
    }
    // Results are loaded and cached under "search:" plus the debounced text, and only once it has
    // at least two characters.
    val result = if (debounced.length >= 2) loadData(vm, "search:$debounced") {
        coroutineScope { loadSearchSnapshots(settled, division, vm, language) }
    } else null
    // The code reads snapshots by position: 0 and 1 supply players, 1 supplies tournaments, 2 and
    // 3 supply news, and 4 supplies matches.
    val snapshots = result?.snapshots.orEmpty()
    val searchJson = snapshots.getOrNull(1)?.json
    // Players from both snapshots are merged. Rows failing Routes.validId are dropped, and the
    // first row per id is kept.
    val players = (snapshots.firstOrNull()?.json?.rows("players").orEmpty() + searchJson?.rows("players").orEmpty())
        .map { Player(it) }
        .filter { Routes.validId(it.id) }
        .distinctBy { it.id }
    // The type filter applies only to the results rows. Rows from the tournaments list are taken
    // without a type check.
    val tournaments = (searchJson?.rows("tournaments").orEmpty() + searchJson?.rows("results").orEmpty()
        .filter { it.text("type") == "tournament" })
        .filter { Routes.validId(it.text("")) }
        .distinctBy { it.text("") }
    // The two news snapshots hold the men's and the women's feed.
    val news = readyNews(
        snapshots.drop(2).take(2).flatMapIndexed { index, snapshot ->
            snapshot.json.rows("items").map { NewsEntry(it, if (index == 0) "" else "women") }
        },
        language,
    ).filter { entry ->
        matchesSearch(debounced, listOf("headline", "summary", "article").joinToString(" ") { entry.raw.text(it) })
    }.sortedByDescending { it.raw.text("publishedAt") }
    // The live, upcoming and completed lists are merged with the snapshot's tournament object.
    // Byes and duplicate keys are removed, and each match is searched by its team names, round,
    // tournament name, event id and court.
    val matchesJson = snapshots.getOrNull(4)?.json
    val matches = listOf("live", "upcoming", "completed")
        .flatMap { matchesJson?.rows(it).orEmpty() }
        .map { Match(it, matchesJson?.obj("tournament") ?: JSONObject()) }
        .filterNot { it.isBye }
        .distinctBy { it.key }
        .filter { match ->
            matchesSearch(
                debounced,
                (match.team(1) + match.team(2)).joinToString(" ") { "${it.name(language)} ${it.name("")}" } +
                    " " + match.round(language) + " " + match.tournament.name(language) + " " +
                    match.tournament.name("") + " " + match.eventId + " " + match.court,
            )
        }
    // The count covers only the selected filter and uses the full lists, including news beyond 50
    // and matches beyond 20.
    val count = when (filter) {
        "tournaments" -> tournaments.size
        "players" -> players.size
        "news" -> news.size
        "matches" -> matches.size
        else -> players.size + tournaments.size + news.size + matches.size
    }
    // A snapshot flagged unavailable or partial marks the whole search incomplete.
    val incomplete = snapshots.any { it.json.optBoolean("unavailable", false) || it.json.optBoolean("partial", false) }

    fun visible(key: String) = filter == "all" || filter == key

    LazyColumn(
        contentPadding = PaddingValues(20.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        item { SearchBox(query, vm) { query = it } }
        item {
            Chips(vm, listOf("all", "players", "news", "tournaments", "matches"), filter, {
                filter = it
            })
        }
        // Because the debounced copy lags the query, this branch can still show for up to 280 ms
        // after the second character. The minimum-length hint appears only when something
        // non-blank has been typed, for example a single letter.
        if (debounced.length < 2) {
            item { with(SearchIntroItem(vm)) { invoke() } }
            if (query.isNotBlank()) item { with(SearchMinLengthItem(vm)) { invoke() } }
            item { with(ArchivedMatchesShortcutItem(vm)) { invoke() } }
            item { with(PlayerDirectoryShortcutItem(vm)) { invoke() } }
            item { with(LatestNewsShortcutItem(vm)) { invoke() } }
            item { with(TournamentCalendarShortcutItem(vm)) { invoke() } }
        } else {
            if (result != null) item {
                if (result.loading) LinearProgressIndicator(Modifier.fillMaxWidth())
            }
            // The partial-failure notice takes precedence over the cached notice, so at most one
            // of them is shown.
            if (incomplete) {
                item { with(SearchPartialFailureItem(vm)) { invoke() } }
            } else if (result != null && result.stale) {
                item { Text(vm.text("cached"), color = muted, fontSize = 12.sp) }
            }
            if (visible("players")) {
                if (players.isNotEmpty()) item { SearchGroupTitle(vm, "players", players.size) }
                // Keys carry a group prefix, so the same id in two groups does not produce a
                // duplicate lazy-list key.
                itemsIndexed(players, key = { _, it -> "player:${it.id}" }) { index, _ -> SearchScreenPlayerItem(players, vm)(this, index) }
            }
            if (visible("news")) {
                if (news.isNotEmpty()) item { SearchGroupTitle(vm, "news", news.size) }
                // At most 50 news rows are drawn, while the heading still shows the full count.
                // The notice below appears only when rows were cut.
                itemsIndexed(news.take(50), key = { _, it -> "news:${it.raw.text("")}" }) { index, _ -> SearchScreenNewsItem(news, vm)(this, index) }
                if (news.size > 50) item { Text(vm.text("searchLimit"), color = muted, fontSize = 12.sp) }
            }
            if (visible("tournaments")) {
                if (tournaments.isNotEmpty()) item { SearchGroupTitle(vm, "tournaments", tournaments.size) }
                itemsIndexed(tournaments, key = { _, it -> "tournament:${it.text("")}" }) { index, _ -> SearchTournamentItem(tournaments, language, vm).invoke(this, index) }
            }
            if (visible("matches")) {
                if (matches.isNotEmpty()) item { SearchGroupTitle(vm, "matches", matches.size) }
                // Matches are capped at 20 without a notice.
                itemsIndexed(matches.take(20), key = { _, it -> "match:${it.key}" }) { index, _ -> SearchMatchItem(matches, vm, result).invoke(this, index) }
            }
            // No-results appears only after loading, when the selected group is empty and the
            // search is not incomplete.
            if (result != null && !result.loading && count == 0 && !incomplete) item {
                Text(vm.text("searchNoResults"), color = muted)
            }
        }
        item { Text(vm.text("searchCurrentMatches"), color = muted, fontSize = 12.sp) }
    }
}

/**
 * Keeps rows whose id is non-blank and at most 256 characters, that have a title or a body, and
 * whose created time lies between 30 days ago and 300 seconds ahead. A row from 31 days ago is
 * dropped; so is one 6 minutes ahead, while one 4 minutes ahead is kept. Rows are sorted newest
 * first by the expression that produced created, deduplicated on the expression that produced id,
 * and limited to 50.
 */
fun normalizedInbox(rows: List<JSONObject>, now: Instant = Instant.now()): List<JSONObject> = rows
    .filter {
        val created = instant(it.text(""))
        val id = it.text("")
        id.isNotBlank() && id.length <= 256 && (it.text("title")
            .isNotBlank() || it.text("body")
            .isNotBlank())
            && created != null && !created.isBefore(now.minusSeconds(30 * 24 * 60 * 60)) && !created.isAfter(
            now.plusSeconds(300)
        )
    }
    .sortedByDescending { instant(it.text("")) }
    .distinctBy { it.text("") }
    .take(50)

/**
 * Returns a usable destination or null, and accepts two forms.
 */
fun campaignLink(raw: String, division: String, language: String): String? {
    return try {
        val uri = URI(raw)
        when {
            // An app link needs the news or tournament host, a valid id as its whole path, and no
            // user info, port, fragment or query. It is turned into a site route for the current
            // division and language.
            uri.scheme == "courtapp" && uri.host in setOf("news", "tournament") && uri.userInfo == null && uri.port == -1 && uri.fragment == null && uri.rawQuery == null && Routes.validId(
                uri.path.removePrefix("/"),
            ) -> Routes.site(uri.host, uri.path.removePrefix("/"), division, language)
            // A web link must pass Routes.safeWeb and carry no fragment.
            Routes.safeWeb(raw) && uri.fragment == null -> {
                val segments = uri.path.trim('/').split(*charArrayOf()).filter { it.isNotBlank() }
                // An empty path, one listed section, or a listed section followed by a valid id is
                // allowed. Any other path makes the link null.
                val allowed = segments.isEmpty() ||
                    segments.size == 1 && segments[0] in setOf("news", "matches", "players", "rankings", "tournaments") ||
                    segments.size == 2 && segments[0] in setOf("news", "tournament", "player") && Routes.validId(segments[1])
                // Only the parameter names are compared. The original values are replaced below.
                val params = (uri.rawQuery ?: "").split(*charArrayOf())
                    .filter { it.isNotEmpty() }
                    .map { it.substringBefore('=') }
                // Parameters other than division and lang, or a repeated name, reject the link.
                // Otherwise both parameters are set to the current values.
                if (!allowed || params.any { it !in setOf("division", "lang") } || params.distinct().size != params.size) null
                else raw.toHttpUrl().newBuilder()
                    .setQueryParameter("division", division)
                    .setQueryParameter("lang", if (language == "") "" else "")
                    .build().toString()
            }
            else -> null
        }
    } catch (_: Throwable) {
        // Any parse failure, including toHttpUrl throwing, yields null.
        null
    }
}

// Timestamps from a stored JSON array that are newer than the cutoff.
internal fun campaignHistory(raw: String, cutoff: Long): List<Long> = runCatching { JSONArray(raw) }
    .getOrDefault(JSONArray())
    .let { array -> (0 until array.length()).map { array.optLong(it) } }
    .filter { it > cutoff }

/**
 * Returns the input unchanged only for https on one of two fixed hosts, with no user info, default
 * port, no fragment, and a path with neither ".." nor a backslash.
 */
fun campaignImage(raw: String): String? =
    try {
        URI(raw).takeIf {
            it.scheme == "https" && it.host in setOf("courtapp.example", "ios-accounts.courtapp.example") && it.userInfo == null && it.port == -1 && it.fragment == null && !it.path.contains("..") && !it.path.contains('\\')
        }?.let { raw }
    } catch (_: Throwable) {
        // A string that URI cannot parse yields null.
        null
    }

/**
 * The checks run in order, and the first failure returns false. A campaign that passes them all is
 * eligible only for a positive build.
 */
fun eligibleCampaign(row: JSONObject, division: String, language: String, version: String, build: Int, now: Instant = Instant.now()): Boolean {
    // Splits a version into four numeric parts, padding with zeros.
    fun versionParts(value: String): List<Int>? {
        val values = value.split(*charArrayOf())
        // The toIntOrNull check rejects digit runs too large for an Int. For example, the two
        // parts 2 and 5 become [2, 5, 0, 0], and five parts are rejected.
        return if (values.size !in 1..4 || values.any { !it.matches(Regex("[0-9]+")) || it.toIntOrNull() == null }) null else
            values.map { it.toInt() } + List(4 - values.size) { 0 }
    }

    // Lists are compared on their first differing part; equal lists give 0.
    fun compare(left: List<Int>, right: List<Int>): Int =
        left.zip(right).firstOrNull { (a, b) -> a != b }?.let { (a, b) -> a.compareTo(b) } ?: 0

    try {
        // A campaign field must parse as a UUID.
        UUID.fromString(row.text(""))
    } catch (_: Throwable) {
        return false
    }
    // A missing revision counts as 0 and is rejected. The title must be non-blank and at most 160
    // characters, and the body at most 2,000.
    val revision = row.integer("revision") ?: 0
    if (revision <= 0 || row.text("title").isBlank() || row.text("title").length > 160 || row.text("body").length > 2_000) return false
    val frequency = row.obj("frequency")
    val targeting = row.obj("targeting")
    // A missing limit is null, which falls outside both ranges, so a campaign without frequency
    // limits is rejected.
    if (frequency.integer("maxImpressions") !in 1..10 || frequency.integer("windowHours") !in 1..720) return false
    // The current division and language must both be listed in the targeting.
    if (division !in targeting.values("divisions") || language !in targeting.values("languages")) return false
    // A blank date means no bound. An unparseable date returns false from the whole function. A
    // start still ahead rejects, and so does reaching the end time, since the end is exclusive.
    if (listOf("startsAt", "endsAt").any {
            row.text(it).isNotBlank() && (instant(row.text(it)) ?: return false).let { date -> it == "startsAt" && now.isBefore(date) || it == "endsAt" && !now.isBefore(date) }
        }
    ) return false
    val current = versionParts(version) ?: return false
    // Both version bounds are inclusive. For example, [2, 5, 0, 0] against a minimum of [2, 6, 0,
    // 0] compares below zero and is rejected. An unparseable bound returns false.
    if (listOf(
            "minVersion",
            "maxVersion",
        ).any { key -> targeting.text(key).isNotBlank() && (versionParts(targeting.text(key)) ?: return false).let { floor -> key == "minVersion" && compare(current, floor) < 0 || key == "maxVersion" && compare(current, floor) > 0 } }
    ) return false
    // minBuild and maxBuild are inclusive and apply only when present.
    return build > 0 && targeting.integer("minBuild")?.let { build < it } != true && targeting.integer("maxBuild")
        ?.let { build > it } != true
}

/**
 * Every term must appear as a substring of the normalized content. A query that yields no terms
 * matches nothing.
 */
fun matchesSearch(query: String, content: String): Boolean {
    val terms = normalizedSearch(query).split(Regex("")).filter { it.isNotBlank() }
    val text = normalizedSearch(content)
    return terms.isNotEmpty() && terms.all { text.contains(it) }
}

/**
 * Decomposes with NFD and applies two removals. It then folds the hamza and madda alef forms to
 * bare alef and alef maksura to ya, and lowercases independently of locale, so queries and content
 * normalized this way compare on equal terms.
 */
fun normalizedSearch(value: String): String = Normalizer.normalize(
    value,
    Normalizer.Form.NFD,
)
    .replace(Regex(""), "")
    .replace("", "")
    .replace('أ', 'ا')
    .replace('إ', 'ا')
    .replace('آ', 'ا')
    .replace('ى', 'ي')
    .lowercase(Locale.ROOT)
