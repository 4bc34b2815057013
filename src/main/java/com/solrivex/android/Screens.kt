/*
 * Compose screens for padel matches, calendar, rankings, team statistics, news, articles, players,
 * favorites and history. Most screens get their JSON through loadData, passing a string key and a
 * lambda that fetches one or more sources. They then turn the rows into model objects, filter,
 * sort and de-duplicate them, and lay the result out as LazyColumn items. Filter, sort, category
 * and query choices are held in rememberSaveable state that feeds back into the data chain on each
 * recomposition. Paged screens collect their pages in remembered maps that are cleared when the
 * division or language changes. Taps navigate through vm.open or by setting vm.team.
 */
package com.solrivex.android

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import java.net.URLEncoder
import java.time.Instant
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.delay
import org.json.JSONObject

@Composable
fun MatchesScreen(vm: PadelViewModel) {
    // The chip row switches this between "live", "upcoming" and "results". It drives both the tie
    // filter and which overview rows are read.
    val filter = rememberSaveable { mutableStateOf("live") }
    val sort = rememberSaveable { mutableStateOf("sortByTime") }
    // Each source has its own loadData key, so the overview and the World Cup feed load and fail
    // independently.
    val data = loadData(vm, "overview", 30_000) { listOf(vm.fetchOverview(vm.division, vm.language)) }
    val cup = loadData(vm, "worldCup", 60_000) { listOf(vm.fetchSource(vm.division, vm.language, "world-cup")) }
    val overview = data.json
    // A World Cup payload with an invalid id is treated as absent, which hides the World Cup card
    // and yields no ties.
    val wc = cup.json?.takeIf { Routes.validId(it.text("id")) }
    // If nationalDivision throws, runCatching turns that into no ties rather than a crash. The
    // "results" filter falls to the else branch and keeps ties that are neither live nor upcoming.
    val ties = wc?.let { runCatching { nationalDivision(it, vm.division) }.getOrNull() }?.rows("ties").orEmpty().map(::NationalTie)
        .filter { when (filter.value) { "live" -> it.isLive; "upcoming" -> it.isUpcoming; else -> !it.isLive && !it.isUpcoming } }
    // The "results" chip reads the "completed" rows, while the other chips read rows of the same
    // name. Every match gets the overview's tournament object, or an empty one when it is missing.
    // Byes are dropped, and distinctBy keeps the first match for each key.
    val matches = overview?.rows(if (filter.value == "results") "completed" else filter.value).orEmpty()
        .map { Match(it, overview?.obj("tournament") ?: JSONObject()) }.filterNot { it.isBye }.distinctBy { it.key }
        .let { list -> if (filter.value == "upcoming") list.sortedBy { instant(it.officialAt()) ?: Instant.MAX } else list }
    LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item { MatchesHeaderItem(vm)(this) }
        item { StatusBlock(vm, data) }
        wc?.let { item { MatchesScreenWorldCupItem(vm, it).invoke(this) } }
        overview?.takeIf { it.has("tournament") }?.let { item { MatchesScreenTournamentItem(it, vm).invoke(this) } }
        item { Chips(vm, listOf("live", "upcoming", "results"), filter.value, { filter.value = it }) }
        item { MatchesScreenSortRow(vm, sort, filter).invoke(this) }
        item { MatchesScreenTimezoneItem(vm).invoke(this) }
        items(ties.size) { MatchesScreenItemContent(ties, vm, data, wc).invoke(this, it) }
        // Grouping by court applies only when the upcoming filter and court sort are both chosen.
        // Each group gets a label item followed by its matches, and every other combination
        // renders one flat list.
        if (filter.value == "upcoming" && sort.value == "sortByCourt") {
            matches.groupBy { it.court }.toList().sortedWith(MatchesScreenCourtComparator<Any>()).forEach { (court, list) ->
                item { MatchCourtLabel(court, vm)(this) }
                items(list, key = { it.key }) { MatchCard(it, vm) }
            }
        } else items(matches, key = { it.key }) { MatchCard(it, vm) }
        // The empty card waits until loading has finished and requires both the tie list and the
        // match list to be empty, so it does not flash during the first load.
        if (!data.loading && matches.isEmpty() && ties.isEmpty()) item { EmptyStateCard(vm, filter)(this) }
        item { ArchiveLinkItem(vm)(this) }
    }
}

/** Centre courts first, then numbered courts in order; courts without a number after them, unknown last. */
fun courtOrder(court: String): Int = when {
    // For example, "Pista Central" gives 0, "Court 3A" gives 3 (the first run of digits), and
    // "Stadium" gives Int.MAX_VALUE - 1. A digit run too long for an Int also gives Int.MAX_VALUE
    // - 1, because toIntOrNull returns null.
    court.isBlank() -> Int.MAX_VALUE
    Regex("cent(ral|re|er)", RegexOption.IGNORE_CASE).containsMatchIn(court) -> 0
    else -> Regex("\\d+").find(court)?.value?.toIntOrNull() ?: (Int.MAX_VALUE - 1)
}

/**
 * Blank dates are dropped. Each remaining date has its first ten characters parsed as an ISO date
 * and formatted as day plus short month in the given language's locale, and a value that fails to
 * parse is shown raw. distinct() merges equal start and end into a single date, and two dates are
 * joined with an en dash.
 */
fun tournamentDates(tournament: Tournament, language: String): String =
    listOf(tournament.start, tournament.end).filter(String::isNotBlank).map { date ->
        runCatching { LocalDate.parse(date.take(10)).format(DateTimeFormatter.ofPattern("d MMM", Locale.forLanguageTag(language))) }.getOrDefault(date)
    }.distinct().joinToString(" – ")

/**
 * A World Cup summary row: a fixed icon, a localized title and subtitle, and a badge whose text
 * and category are fixed.
 */
@Composable
fun MatchesScreenWorldCupCardContent(vm: PadelViewModel, wc: JSONObject) {
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
        Image(painterResource(R.drawable.world_cup), null, Modifier.size(44.dp))
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(vm.text("worldCup"), fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            Text(vm.text("tournamentDetails"), color = muted, fontSize = 12.sp)
        }
        CategoryBadgeContent("WORLD CUP", "WORLD_CUP")
    }
}

@Composable
fun CalendarScreen(vm: PadelViewModel) {
    val category = rememberSaveable { mutableStateOf("ALL") }
    // One source is fetched. Its rows come from "tournaments", or from "items" when that array is
    // empty, and tournaments whose id fails Routes.validId are removed.
    val data = loadData(vm, "tournaments", 5 * 60_000L) { listOf(vm.fetchSource(vm.division, vm.language, "tournaments")) }
    val all = data.json?.let { it.rows("tournaments").ifEmpty { it.rows("items") } }.orEmpty().map(::Tournament).filter { Routes.validId(it.id) }
    // Categories are upper-cased and de-duplicated in first-seen order after the "ALL" chip. Chips
    // are built with translate = false, so these labels appear as the data spells them.
    val categories = listOf("ALL") + all.map { it.category.uppercase() }.filter(String::isNotBlank).distinct()
    // The comparison ignores case, so an upper-cased chip still matches a category stored in mixed
    // case.
    val shown = all.filter { category.value == "ALL" || it.category.equals(category.value, true) }
    LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item { StatusBlock(vm, data) }
        item { Chips(vm, categories, category.value, { category.value = it }, translate = false) }
        // Each tournament is wrapped as {"tournament": raw} so the same item composable used on
        // the matches screen can render it.
        items(shown, key = { it.id }) { MatchesScreenTournamentItem(JSONObject().put("tournament", it.raw), vm).invoke(this) }
        if (!data.loading && shown.isEmpty()) item { EmptyState(vm, "noTournaments") }
    }
}

@Composable
fun RankingsScreen(vm: PadelViewModel) {
    val kind = rememberSaveable { mutableStateOf("race") }
    val scope = rememberSaveable { mutableStateOf("players") }
    // The key includes both kind and scope, so changing either chip triggers a separate load. The
    // teams scope adds a second fetch of "pairs", which becomes snapshot index 1.
    val data = loadData(vm, "rankings:${kind.value}:${scope.value}", 5 * 60_000L) {
        listOf(vm.fetchSource(vm.division, vm.language, "rankings", query = mapOf("type" to kind.value))) +
            if (scope.value == "teams") listOf(vm.fetchSource(vm.division, vm.language, "pairs")) else emptyList()
    }
    // Players are read from data.json and filtered to valid ids. The team scope uses them too,
    // when building team rows.
    val players = data.json?.rows("players").orEmpty().map(::Player).filter { Routes.validId(it.id) }
    LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item { Chips(vm, listOf("race", "world"), kind.value, { kind.value = it }) }
        item { RankingsScreenChips(vm, scope) }
        item { StatusBlock(vm, data) }
        if (scope.value == "players") {
            // Players are shown two per row, so for example five players make three rows, the last
            // holding a single card.
            val rows = players.chunked(2)
            items(rows.size) { with(RankingsItemContent(rows, vm)) { invoke(it) } }
            if (!data.loading && rows.isEmpty()) item { RankingsScreenEmpty(vm) }
        } else {
            // The pairs snapshot only exists in the teams scope. If it is missing or has no JSON,
            // the team list is empty and the empty card appears once loading ends.
            val teams = data.snapshots.getOrNull(1)?.json?.let { teamRankingRows(verifiedCurrentPairs(it), players) }.orEmpty()
            item { Text(vm.text(if (kind.value == "world") "teamsNoteWorld" else "teamsNoteRace"), color = muted, fontSize = 12.sp) }
            items(teams, key = { it.id }) { TeamRowCard(it, vm) }
            if (!data.loading && teams.isEmpty()) item { RankingsScreenEmpty(vm) }
        }
    }
}

@Composable
fun PlayerRankingCard(player: Player, vm: PadelViewModel, modifier: Modifier) {
    val primary = MaterialTheme.colorScheme.primary
    Surface(
        modifier.clickable { if (Routes.validId(player.id)) vm.open("player", player.id, player.name(vm.language)) },
        shape = RoundedCornerShape(18.dp), color = panel, border = BorderStroke(1.dp, padelLine.copy(alpha = .65f)),
    ) {
        Column(Modifier.padding(10.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                PlayerPortrait(player, vm.division, 96)
                Box(Modifier.align(Alignment.TopStart)) { PlayerMovementBadgeContent(player)() }
                Surface(Modifier.align(Alignment.BottomStart), shape = RoundedCornerShape(12.dp), color = primary) { PlayerRankValueContent(player)() }
                if (Routes.validId(player.id)) IconButton({ vm.toggleFollow(player) }, Modifier.align(Alignment.TopEnd), enabled = !vm.followingBusy,
                    content = PlayerFollowIconContent(vm.favorites().contains(player.id), vm, primary))
            }
            // A blank localized name falls back to the id. The marquee scrolls names too long for
            // the single line.
            Text(player.name(vm.language).ifBlank { player.id }, Modifier.basicMarquee(), fontWeight = FontWeight.SemiBold, maxLines = 1)
            // The flag and the "points" text are joined with two spaces. Either part is left out
            // when blank, so a player with no points shows only the flag.
            Text(listOf(countryFlag(player.country), player.points.takeUnless { it.isBlank() }?.let { "$it ${vm.text("points")}" }.orEmpty())
                .filterNot(String::isBlank).joinToString("  "), color = muted, fontSize = 12.sp)
        }
    }
}

/**
 * Whole numbers drop the fractional part, so 120.0 gives "120", while 12.5 stays "12.5".
 */
private fun points(value: Double) = if (value % 1.0 == 0.0) value.toLong().toString() else value.toString()

@Composable
private fun TeamRowCard(row: TeamRow, vm: PadelViewModel) {
    // Tapping sets vm.team to this row rather than calling vm.open.
    CardBox(onClick = { vm.team = row }) {
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.widthIn(min = 26.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                // A null position shows a dash. Gold marks positions 1 to 3, and null is not in
                // that range, so it stays muted.
                Text(row.position?.toString() ?: "—", color = if (row.position in 1..3) gold else muted, fontWeight = FontWeight.SemiBold)
                RankMovementBadge(row.movement)
            }
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(3.dp)) {
                row.players.forEach { Text("${countryFlag(it.country)} ${it.name(vm.language)}".trim(), fontWeight = FontWeight.Medium, maxLines = 1) }
            }
            Column(horizontalAlignment = Alignment.End) {
                Text(row.points?.let(::points) ?: "—", fontWeight = FontWeight.SemiBold)
                row.pointsAdded?.let { Text("+${points(it)}", color = green, fontSize = 11.sp) }
            }
        }
    }
}

@Composable
fun TeamStatisticsScreen(vm: PadelViewModel, team: TeamRow) {
    // The team id is URL-encoded so that characters such as "/" stay inside one path segment of
    // "team/...".
    val data = loadData(vm, "team:${team.id}") { listOf(vm.fetchSource(vm.division, vm.language, "team/" + URLEncoder.encode(team.id, "UTF-8"))) }
    // A payload flagged "unavailable" counts the same as no payload.
    val detail = data.json?.takeUnless { it.optBoolean("unavailable") }
    LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item { with(TeamPlayersHeader(team.players, vm)) { invoke() } }
        item { with(PlayersItem(team.players, vm)) { invoke() } }
        // The error item is shown only once loading has ended without usable detail. Until then,
        // or when detail exists, the status block takes its place.
        if (!data.loading && detail == null) item { with(TeamLoadErrorItem(vm)) { invoke() } } else item { StatusBlock(vm, data) }
        if (detail != null) {
            item { with(TeamNumbersItem(vm, detail)) { invoke() } }
            // The eight stat keys are chunked into four rows of two cards. A value missing from
            // "stats" shows as a dash, and each key doubles as its label's text key.
            listOf("wins", "losses", "winRate", "titles", "finals", "longestWinStreak", "sets", "games").chunked(2).forEach { pair ->
                item {
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        pair.forEach { key ->
                            CardBox(Modifier.weight(1f)) {
                                Text(detail.obj("stats").text(key).ifBlank { "—" }, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                                Text(vm.text(key), color = muted, fontSize = 12.sp)
                            }
                        }
                    }
                }
            }
            val matches = detail.rows("matches")
            if (matches.isNotEmpty()) item { with(RecentMatchesHeader(vm)) { invoke() } }
            // Recent matches are handed to MatchCard as raw JSON objects, each inside its own
            // CardBox.
            items(matches) { CardBox { with(MatchCard(it, vm)) { invoke() } } }
        }
    }
}

/**
 * Joins the "score" values with single spaces, so sets such as 6-4 and 7-5 read "6-4 7-5" if
 * stored that way.
 */
fun partnershipScore(match: JSONObject): String = match.values("score").joinToString(" ")

@Composable
fun NewsScreen(vm: PadelViewModel) {
    val category = rememberSaveable { mutableStateOf("all") }
    val query = rememberSaveable { mutableStateOf("") }
    // The men's and women's feeds load together under one key. Their order matters because the
    // next line tags entries by index.
    val data = loadData(vm, "news", 5 * 60_000L) { listOf(vm.fetchNewsMen(vm.division, vm.language), vm.fetchNewsWomen(vm.division, vm.language)) }
    // Index 0 is tagged "men" and index 1 "women". Only the first two snapshots are read.
    val all = data.snapshots.take(2).flatMapIndexed { i, s -> s.json.rows("items").map { NewsEntry(it, if (i == 0) "men" else "women") } }
    // The sort compares the publishedAt text, so newest-first holds only while every timestamp
    // uses the same ISO format.
    val ready = readyNews(all, vm.language).sortedByDescending { it.raw.text("publishedAt") }
    // The query is trimmed and matched case-insensitively against the headline, summary and
    // article text. A blank query keeps every entry.
    val rows = ready.filter { category.value == "all" || it.raw.text("category") == category.value }.filter { entry ->
        query.value.isBlank() || listOf("headline", "summary", "article").any { entry.raw.text(it).contains(query.value.trim(), ignoreCase = true) }
    }
    LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item { Text(vm.text("newsTogether"), color = muted, fontSize = 13.sp) }
        item { Chips(vm, listOf("all", "premier", "arabTournaments", "general"), category.value, { category.value = it }) }
        item { NewsSearchField(vm, query) }
        // The retry item replaces the status when loading failed or when either feed reports
        // itself unavailable.
        item { if (data.error || data.snapshots.any { it.json.optBoolean("unavailable") }) NewsRetryItem(vm) else NewsStatusItem(vm, data) }
        // This notice appears when readyNews held some entries back, for example items whose
        // translation is still pending.
        if (ready.size < all.size) item { NewsPendingItem(vm) }
        item { NewsContentLanguageItem(vm) }
        // The key joins division and id, so the same id in both feeds still yields distinct keys.
        items(rows.size, key = { "${rows[it].division}:${rows[it].raw.text("id")}" }) { NewsEntryItem(rows, rows, vm, it) }
        if (!data.loading && rows.isEmpty()) item { EmptyState(vm, "noNews") }
    }
}

/** Entries the reader can show: a valid id and a headline, and outside Arabic a finished translation. */
fun readyNews(entries: List<NewsEntry>, language: String): List<NewsEntry> = entries.filter {
    Routes.validId(it.raw.text("id")) && it.raw.text("headline").isNotBlank() && (language == "ar" || !it.raw.optBoolean("translationPending"))
}

@Composable
fun NewsEntryContent(entry: NewsEntry, featured: Boolean = false, vm: PadelViewModel) {
    Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // A featured entry adds a 180 dp cover, a larger headline and a summary of up to three
        // lines.
        if (featured) Box(Modifier.fillMaxWidth()) { NewsCover(entry, 180) }
        // The category is shown through vm.text, so it acts as a text key, and it is omitted when
        // blank.
        entry.raw.text("category").takeIf(String::isNotBlank)?.let { Text(vm.text(it), color = MaterialTheme.colorScheme.primary, fontSize = 11.sp, fontWeight = FontWeight.Bold) }
        Text(entry.raw.text("headline"), fontSize = if (featured) 20.sp else 16.sp, fontWeight = FontWeight.SemiBold)
        if (featured) Text(entry.raw.text("summary"), color = muted, fontSize = 13.sp, maxLines = 3)
        Text(localTime(entry.raw.text("publishedAt"), vm.language), color = muted, fontSize = 11.sp)
    }
}

@Composable
fun NewsCover(entry: NewsEntry, heightDp: Int) {
    val image = entry.raw.text("image")
    // With no image URL nothing is drawn, so the cover takes no space.
    if (image.isNotBlank()) AsyncImage(image, null, Modifier.fillMaxWidth().height(heightDp.dp), contentScale = ContentScale.Crop)
}

@Composable
fun NewsSearchLabel(vm: PadelViewModel) = Text(vm.text("searchNews"))

@Composable
fun ArticleScreen(vm: PadelViewModel, article: ReaderArticle) {
    val context = LocalContext.current
    val id = article.raw.text("id")
    // An article opened from a link carries only its id, so the item is fetched.
    val feeds = loadData(vm, "article:$id") {
        // When the article already has a headline, an empty list is passed and nothing is fetched.
        // The article's own raw JSON is then used, through the fallback on the next line.
        if (article.raw.text("headline").isNotBlank()) emptyList() else listOf(vm.fetchSource(article.division, article.language, "news/$id"))
    }
    val raw = feeds.json?.optJSONObject("item") ?: article.raw
    val entry = NewsEntry(raw, article.division)
    // The body comes from "article", falling back to "body". Each non-blank line becomes one
    // paragraph item.
    val paragraphs = raw.text("article", "body").lines().filter(String::isNotBlank)
    LazyColumn(contentPadding = PaddingValues(20.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        item { ArticleCoverItem(entry)(this) }
        item { ArticleHeadlineItem(raw)(this) }
        item { ArticleMetaRowItem(raw, article, id, context, entry)(this) }
        when {
            paragraphs.isNotEmpty() -> items(paragraphs) { ParagraphText(it)() }
            feeds.loading -> item { ArticleLoadingItem(article)(this) }
            else -> item { ArticleNoBodyItem(article)(this) }
        }
    }
}

@Composable
fun PlayersScreen(vm: PadelViewModel) {
    val query = rememberSaveable { mutableStateOf("") }
    val settled = remember { mutableStateOf("") }
    val offset = remember { mutableIntStateOf(0) }
    // Each query change restarts this effect and cancels the pending delay, so only a query left
    // unchanged for 280 ms is applied. A change that only adds surrounding spaces trims to the
    // same value and does nothing. Otherwise the settled query is stored and paging restarts at
    // offset 0.
    LaunchedEffect(query.value) { delay(280); if (settled.value != query.value.trim()) { settled.value = query.value.trim(); offset.intValue = 0 } }
    // The key includes the settled query and the offset, so each page is a separate load.
    val data = loadData(vm, "players:${settled.value}:${offset.intValue}") { listOf(vm.fetchPlayers(settled, vm.division, vm.language, offset.intValue)) }
    // Each page stays on screen once loaded; a new query starts again from the first page.
    val pages = remember(settled.value, vm.division, vm.language) { sortedMapOf<Int, List<Player>>() }
    // Each loaded page is stored at its offset during composition. The sorted map keeps pages in
    // offset order, even if they finish loading out of order.
    data.json?.let { pages[offset.intValue] = it.rows("players").map(::Player) }
    // Players repeated across pages are shown once, the first occurrence winning.
    val players = pages.values.flatten().filter { Routes.validId(it.id) }.distinctBy { it.id }
    // A missing nextOffset means the last page has been reached, which hides the load-more item.
    val next = data.json?.integer("nextOffset")
    LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        item { PlayersScreenSearchField(query, vm) }
        item { PlayersScreenStatus(vm, data) }
        PlayersScreenPlayerItems(players, vm)
        if (!data.loading && players.isEmpty()) item { PlayersScreenEmpty(vm) }
        if (next != null) item { PlayersScreenLoadMore(data, offset, next, vm) }
    }
}

@Composable
fun FavoritesScreen(vm: PadelViewModel) {
    // The favorite ids drive the list. Remembered player records, looked up by id, supply whatever
    // the item content shows for each one.
    val ids = vm.favorites().toList()
    val remembered = vm.rememberedPlayers().associateBy { it.id }
    LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // The note differs depending on whether the favorites are synced to a signed-in account or
        // kept locally.
        item { Text(vm.text(if (vm.account.signedIn) "syncedFavorites" else "localFavorites"), color = muted, fontSize = 12.sp) }
        items(ids.size, key = { ids[it] }) { FavoritesItemsContent(ids, remembered, vm)(this, it) }
        if (ids.isEmpty()) item { FavoritesEmptyItem(vm)(this) }
    }
}

@Composable
fun PlayerCard(vm: PadelViewModel, player: Player) = PlayerRow(player, vm, rankNumber = false)

@Composable
fun RemotePlayerCard(vm: PadelViewModel, json: JSONObject) = PlayerRow(Player(json), vm, rankNumber = false)

@Composable
fun HistoryScreen(vm: PadelViewModel) {
    // An empty cursor requests the first page. The load-more button sets the cursor to nextCursor.
    val cursor = rememberSaveable { mutableStateOf("") }
    val data = loadData(vm, "history:${cursor.value}") { listOf(vm.fetchSource(vm.division, vm.language, "history", query = mapOf("cursor" to cursor.value))) }
    // Pages are kept in the order they were loaded, so load more appends below the earlier ones.
    val pages = remember(vm.division, vm.language) { linkedMapOf<String, List<Match>>() }
    // Pages are stored under their cursor, so reloading the same cursor replaces that page instead
    // of appending a copy.
    data.json?.let { pages[cursor.value] = it.rows("matches").map(::Match) }
    // Byes are removed, and a match appearing on two pages is shown once, at its first position.
    val matches = pages.values.flatten().filterNot { it.isBye }.distinctBy { it.key }
    // A blank or missing nextCursor hides the load-more button.
    val next = data.json?.text("nextCursor").orEmpty()
    LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item { HistoryStatusItem(vm, data)(this) }
        items(matches.size, key = { matches[it].key }) { HistoryItemsContent(matches, vm, data)(this, it) }
        if (!data.loading && matches.isEmpty()) item { HistoryEmptyItem(vm)(this) }
        if (next.isNotBlank()) item { HistoryLoadMoreButton(data, cursor, next, vm)(this) }
    }
}
