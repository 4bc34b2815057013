/*
 * Shared Compose building blocks for the app: a colour palette and type scale, plus composables
 * for cards, category tags, filter chips, rank movement, match, player and national-tie rows, and
 * loading or empty states, with helpers that open web links and share text. Most composables take
 * a PadelViewModel and read localized strings through vm.text and vm.language, navigate through
 * vm.open, and read follow state from it. CardBox is the common rounded container that MatchCard,
 * StatusBlock and NationalCard build on. loadData ties fetching to a cache key and the screen
 * lifecycle, and StatusBlock takes the same LoadState type that loadData returns.
 */
package com.solrivex.android

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CloudOff
import androidx.compose.material.icons.outlined.ExpandLess
import androidx.compose.material.icons.outlined.ExpandMore
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.PlayArrow
import androidx.compose.material.icons.outlined.SportsTennis
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import coil.compose.AsyncImage

val background = Color(0xFF090D19)

/**
 * Fill colour of every CardBox and, at lower alpha, of the pending-lineups box in NationalCard.
 */
val panel = Color(0xFF111827)

val Elevated = Color(0xFF1C2437)

val purple = Color(0xFFB8A5FF)

val pink = Color(0xFFF298C4)

/**
 * Secondary text and icon tint used across these composables, and the neutral colour for an
 * unknown or zero rank movement.
 */
val muted = Color(0xFFA8B0C4)

val green = Color(0xFF61DFB0)

/**
 * Highlight colour for top-three ranks, followed players, the stale banner and the major-event
 * category family.
 */
val gold = Color(0xFFE3BB68)

val P2Blue = Color(0xFF8BBEED)

val HexagonTeal = Color(0xFF6FD6CB)

val FinalsBurgundy = Color(0xFFC9506A)

val kingGold = Color(0xFFF9CD77)

val padelText = Color(0xFFF4F5FB)

/**
 * Border colour of CardBox, drawn at 65% alpha.
 */
val padelLine = Color(0xFF40355F)

/**
 * Each style's line height sits 6 to 9 sp above its font size, for example bodySmall 13 sp on 20
 * sp and headlineLarge 32 sp on 40 sp.
 */
val padelTypography = Typography(
    headlineLarge = TextStyle(fontSize = 32.sp, lineHeight = 40.sp, fontWeight = FontWeight.Bold),
    headlineMedium = TextStyle(fontSize = 29.sp, lineHeight = 37.sp, fontWeight = FontWeight.Bold),
    headlineSmall = TextStyle(fontSize = 24.sp, lineHeight = 32.sp, fontWeight = FontWeight.Bold),
    titleLarge = TextStyle(fontSize = 22.sp, lineHeight = 30.sp, fontWeight = FontWeight.Bold),
    titleMedium = TextStyle(fontSize = 17.sp, lineHeight = 25.sp, fontWeight = FontWeight.SemiBold),
    titleSmall = TextStyle(fontSize = 15.sp, lineHeight = 23.sp, fontWeight = FontWeight.SemiBold),
    bodyLarge = TextStyle(fontSize = 17.sp, lineHeight = 26.sp),
    bodyMedium = TextStyle(fontSize = 15.sp, lineHeight = 23.sp),
    bodySmall = TextStyle(fontSize = 13.sp, lineHeight = 20.sp),
    labelLarge = TextStyle(fontSize = 15.sp, lineHeight = 23.sp, fontWeight = FontWeight.Medium),
    labelMedium = TextStyle(fontSize = 12.sp, lineHeight = 18.sp, fontWeight = FontWeight.Medium),
    labelSmall = TextStyle(fontSize = 11.sp, lineHeight = 17.sp, fontWeight = FontWeight.Medium),
)

/**
 * Loaded from a bundled font resource and used by CategoryBadge for the tag text.
 */
val categoryFont = FontFamily(Font(R.font.padel_category))

/**
 * Full-width rounded card whose content is stacked in a column with 16 dp padding and 12 dp gaps
 * between children.
 */
@Composable
fun CardBox(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // A null onClick adds no clickable modifier, so display-only cards get no ripple and no click
    // semantics.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .then(if (onClick == null) Modifier else Modifier.clickable(onClick = onClick)),
        shape = RoundedCornerShape(18.dp),
        color = panel,
        border = BorderStroke(1.dp, padelLine.copy(alpha = .65f)),
    ) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp), content = content)
    }
}

@Composable
fun CategoryBadge(category: String, vm: PadelViewModel) {
    // A blank category draws nothing at all, not even an empty badge.
    if (category.isNotBlank()) {
        Surface(
            color = categoryColor(category).copy(alpha = .12f),
            shape = RoundedCornerShape(8.dp),
            border = BorderStroke(1.dp, categoryColor(category).copy(alpha = .45f)),
        ) {
            // The text comes from categoryName while the colour comes from categoryColor, so
            // aliases that share a colour can still show different labels.
            val localized = categoryName(category, vm.language)
            // Category labels keep a left-to-right layout in both languages.
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                Text(
                    localized,
                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
                    color = categoryColor(category),
                    fontFamily = categoryFont,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

/**
 * Input is uppercased before matching, so "p2" and "P2" both give P2Blue, and "finals" gives
 * FinalsBurgundy. Any value not listed, including an empty one, falls back to purple.
 */
fun categoryColor(category: String): Color = when (category.uppercase()) {
    "MAJOR", "FIP_WORLD_CUP", "WORLD_CUP_PAIRS", "WORLD_CUP", "WORLDCUP" -> gold
    "FINAL", "FINALS" -> FinalsBurgundy
    "هيكساغون", "HEXAGON" -> HexagonTeal
    "P2" -> P2Blue
    else -> purple
}

/** Category tag names are brand tokens / proper names. */
fun categoryName(category: String, language: String): String = when (category.uppercase()) {
    "ALL" -> LocalizedText.text(language, "all")
    // One label in both languages.
    "HEXAGON", "هيكساغون" -> "HEXAGON"
    // Collapse the aliases to one label.
    "FIP_WORLD_CUP", "WORLD_CUP_PAIRS", "WORLD_CUP" -> "WORLD CUP"
    else -> category.replace('_', ' ').uppercase()
}

/**
 * Thin composable wrapper that returns vm.text(key) unchanged.
 */
@Composable
fun label(vm: PadelViewModel, key: String): String = vm.text(key)

/**
 * Horizontally scrolling row of FilterChips, one for each value, where a chip shows as selected
 * when its value equals selected. With translate set to false the label goes through categoryName,
 * so "world_cup" shows as "WORLD CUP" instead of a text-key lookup.
 */
@Composable
fun Chips(vm: PadelViewModel, values: List<String>, selected: String, onSelect: (String) -> Unit, translate: Boolean = true) {
    Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Tapping a chip passes the raw value back to onSelect, never the translated label.
        values.forEach { key ->
            FilterChip(selected = selected == key, onClick = { onSelect(key) }, label = {
                Text(if (translate) vm.text(key) else categoryName(key, vm.language))
            })
        }
    }
}

/** Rank movement, shared by ranking rows. */
@Composable
fun RankMovementBadge(movement: Int?) {
    // Rises are green, drops are red, and both null and zero use muted, so an unknown movement and
    // no movement share one colour.
    val color = when {
        movement == null -> muted
        movement > 0 -> Color(0xFF3DDC97)
        movement < 0 -> Color(0xFFE25555)
        else -> muted
    }
    // Examples: 5 gives "↑ +5", -3 gives "↓ −3" (negated so the digits carry no ASCII minus), 0
    // gives "• 0" and null gives "—".
    val label = when {
        movement == null -> "—"
        movement > 0 -> "↑ +$movement"
        movement < 0 -> "↓ −${-movement}"
        else -> "• 0"
    }
    // Arrow + number is direction-symmetric — never mirror in Rtl
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        Text(label, color = color, fontSize = 11.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * Tapping the card opens match details only when both ids pass Routes.validId, and otherwise the
 * tap does nothing.
 */
@Composable
fun MatchCard(match: Match, vm: PadelViewModel, compact: Boolean = false) {
    val language = vm.language
    // A compact card never shows the live treatment, even for a fresh match.
    val liveNow = match.fresh && !compact
    CardBox(onClick = {
        if (Routes.validId(match.eventId) && Routes.validId(match.matchId)) {
            vm.open("match", match.matchId, vm.text("details"), match.eventId)
        }
    }) {
        MatchCardContent(match, language, liveNow, compact, vm)
    }
}

/**
 * Does nothing when Routes.safeExternal rejects the URL. Otherwise it tries a Custom Tab with the
 * page title shown, then a plain VIEW intent, and swallows both failures.
 */
fun openExternal(context: Context, url: String) {
    if (Routes.safeExternal(url)) {
        // launchUrl throws when no activity can handle the intent, and runCatching turns that into
        // the fallback path.
        runCatching {
        CustomTabsIntent.Builder()
            .setShowTitle(true)
            .build()
            .launchUrl(context, Uri.parse(url))
    }.onFailure {
            // Fall back to any VIEW handler; show nothing if there is none either.
            runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
        }
    }
}

/** Never throws: a device with no share target must not crash. */
fun shareText(context: Context, text: String) {
    runCatching {
        // The send intent is wrapped in a chooser with no custom title, so the user picks the
        // target app each time.
        context.startActivity(Intent.createChooser(
            Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, text)
            },
            null,
        ))
    }
}

@Composable
fun StatusBlock(vm: PadelViewModel, state: LoadState) {
    // The branches are checked in order and only the first match draws. Loading wins over
    // everything, an error with cached snapshots falls through to the stale check, and a state
    // matching none of them draws nothing.
    when {
        state.loading -> Box(Modifier.fillMaxWidth().padding(30.dp), Alignment.Center) {
            CircularProgressIndicator(modifier = Modifier.size(28.dp), strokeWidth = 2.dp)
        }

        // The full error card appears only when there is nothing cached to show. Retry calls
        // vm.refresh.
        state.error && state.snapshots.isEmpty() -> CardBox { Text(vm.text("networkError")); TextButton(onClick = vm::refresh) { Text(vm.text("retry")) } }

        // Slim banner saying the shown data is cached, drawn above content rather than in its
        // place.
        state.stale -> Surface(color = gold.copy(alpha = .10f), shape = RoundedCornerShape(14.dp)) {
            Row(
                Modifier.fillMaxWidth().padding(12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Icon(Icons.Outlined.CloudOff, contentDescription = null, modifier = Modifier.size(20.dp), tint = gold)
                Text(vm.text("cached"), color = gold, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/**
 * The message is a text key resolved through vm.text and not literal text. It defaults to "empty".
 */
@Composable
fun EmptyState(vm: PadelViewModel, message: String = "empty") {
    Column(
        Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 44.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(Icons.Outlined.SportsTennis, contentDescription = null, modifier = Modifier.size(42.dp), tint = muted)
        Text(vm.text(message), color = muted, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium)
    }
}

/** Portrait photo drawn over a person icon that shows while it loads or when it is missing. */
@Composable
fun PlayerPortrait(player: Player, division: String, size: Int = 42) {
    // The placeholder icon is 60% of the circle, so the default size of 42 gives a 25.2 dp icon
    // inside a 42 dp circle.
    val fallbackSize = (size * .60f).dp
    Box(Modifier.size(size.dp).clip(CircleShape).background(Color.White.copy(alpha = .055f)), Alignment.Center) {
        Icon(Icons.Outlined.Person, contentDescription = null, modifier = Modifier.size(fallbackSize), tint = muted.copy(alpha = .5f))
        // Drawn after the icon and filling the whole clipped circle, so a loaded photo covers the
        // icon, and while loading or on failure the icon stays visible.
        AsyncImage(
            model = player.portrait(division),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
    }
}

@Composable
fun PlayerRow(player: Player, vm: PadelViewModel, rankNumber: Boolean = true, showFollow: Boolean = true) {
    Row(
        Modifier.fillMaxWidth().clickable {
            // The whole row opens the player page, titled with the localized name, but only for an
            // id that passes Routes.validId.
            if (Routes.validId(player.id)) vm.open("player", player.id, player.name(vm.language))
        }.padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (rankNumber) {
            Column(Modifier.widthIn(min = 26.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                // A null rank shows "—" in muted. Ranks 1 to 3 are gold, and a null rank is never
                // in 1..3.
                Text(player.rank?.toString() ?: "—", color = if (player.rank in 1..3) gold else muted, fontWeight = FontWeight.SemiBold)
                RankMovementBadge(player.movement)
            }
        }
        PlayerPortrait(player = player, division = vm.division)
        // The weight lets the name column take all width left after the rank, portrait and follow
        // button.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(3.dp)) {
            // Falls back to the id when no name is set.
            val name = player.name(vm.language).ifBlank { player.id }
            Text(name, fontWeight = FontWeight.Medium, maxLines = 1, modifier = Modifier.basicMarquee())
            // Blank parts are dropped before joining with two spaces. For example, points "1200"
            // with a blank flag gives only "1200" plus the localized points label, and blank
            // points with a blank flag gives an empty line.
            val meta = listOf(countryFlag(player.country), player.points.takeUnless { it.isBlank() }?.let { "$it ${vm.text("points")}" }.orEmpty())
                .filterNot(String::isBlank)
                .joinToString("  ")
            Text(meta, color = muted, fontSize = 12.sp)
        }
        // The follow star is hidden when the caller turns it off or the id fails Routes.validId,
        // so an invalid id is never followed.
        if (showFollow && Routes.validId(player.id)) {
            // Follow state is read from vm.favorites() on each composition and not cached here.
            val following = vm.favorites().contains(player.id)
            // Disabled while a follow write is in flight.
            IconButton(onClick = { vm.toggleFollow(player) }, enabled = !vm.followingBusy) {
                Icon(
                    if (following) Icons.Outlined.Star else Icons.Outlined.StarOutline,
                    contentDescription = vm.text(if (following) "unfollow" else "follow"),
                    tint = if (following) gold else muted,
                )
            }
        }
    }
}

@Composable
fun NationalCard(tie: NationalTie, vm: PadelViewModel, stale: Boolean = false) {
    // Keyed on the tie id and the division, so the card collapses again when either one changes.
    var expanded by remember(tie.id, vm.division) { mutableStateOf(false) }
    val context = LocalContext.current
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        CardBox(onClick = { expanded = !expanded }) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The group id comes straight from the raw tie data after the localized "group"
                // label.
                Text(vm.text("group") + " " + tie.raw.text("groupId"), color = muted, fontSize = 11.sp, modifier = Modifier.weight(1f))
                // A live tie shows either the stale label in gold or a green live dot. A finished
                // tie shows "completed", and an upcoming tie shows no status.
                when {
                    tie.isLive -> Text(
                        if (stale) vm.text("stale") else "● ${vm.text("live")}",
                        color = if (stale) gold else green,
                        fontSize = 11.sp,
                    )
                    !tie.isUpcoming -> Text(vm.text("completed"), color = muted, fontSize = 11.sp)
                }
                Icon(
                    if (expanded) Icons.Outlined.ExpandLess else Icons.Outlined.ExpandMore,
                    contentDescription = vm.text(if (expanded) "hideMatches" else "showMatches"),
                    modifier = Modifier.size(20.dp),
                    tint = muted,
                )
            }
            (1..2).forEach { team ->
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // The flag for team 1 or team 2 is read from the raw "team1" or "team2"
                    // object's countryCode.
                    Text(countryFlag(tie.raw.obj("team$team").text("countryCode")), fontSize = 24.sp)
                    Text(tie.team(team, vm.language), fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f), fontSize = 17.sp)
                    // Scores are hidden for upcoming ties. The score at index team minus one is
                    // shown, with "—" when it is missing or blank, and the team matching the raw
                    // winner field is drawn in the primary colour.
                    if (!tie.isUpcoming) Text(
                        tie.score().getOrNull(team - 1).takeUnless { it.isNullOrBlank() } ?: "—",
                        fontWeight = FontWeight.Bold,
                        fontSize = 24.sp,
                        color = if (tie.raw.integer("winner") == team) MaterialTheme.colorScheme.primary else Color.White,
                    )
                }
            }
            // Upcoming ties show the localized schedule in the primary colour. Other ties show the
            // raw dateTime text in muted.
            Text(
                if (tie.isUpcoming) tie.schedule(vm.language) else tie.raw.text("dateTime"),
                color = if (tie.isUpcoming) MaterialTheme.colorScheme.primary else muted,
                fontSize = 12.sp,
            )
            if (tie.raw.text("court").isNotBlank()) Text(tie.raw.text("court"), color = muted, fontSize = 11.sp)
        }
        // The expanded section sits outside the CardBox, so its rubbers render as separate cards
        // below the header card.
        if (expanded) {
            if (tie.rubbers.isEmpty()) Surface(shape = RoundedCornerShape(14.dp), color = panel.copy(alpha = .65f)) {
                Text(vm.text("lineupsPending"), Modifier.fillMaxWidth().padding(18.dp), color = muted, fontSize = 13.sp)
            }
            // key ties each MatchCard's composition to its match key, so reordering rubbers does
            // not mix up their state. Passing stale as compact turns off the live treatment of
            // every rubber when the tie data is stale.
            tie.rubbers.forEach { key(it.key) { MatchCard(it, vm, stale) } }
            val broadcast = tie.raw.obj("broadcast").text("url")
            // The watch button appears only for a URL that passes Routes.safeExternal, and
            // openExternal checks it again before launching.
            if (Routes.safeExternal(broadcast)) OutlinedButton(onClick = { openExternal(context, broadcast) }) {
                Icon(Icons.Outlined.PlayArrow, contentDescription = null)
                Spacer(Modifier.width(6.dp))
                Text(vm.text("watch"))
            }
        }
    }
}

@Composable
fun loadData(vm: PadelViewModel, key: String, interval: Long = 0, fetch: suspend () -> List<Snapshot>): LoadState {
    // Any change to key, division, language or refreshVersion gives a new key. For example, key
    // "players" with language "en" and refreshVersion 2 becomes "players|<division>|en|2".
    val cacheKey = "$key|${vm.division}|${vm.language}|${vm.refreshVersion}"
    // State is remembered per cache key, so a new key starts from a default LoadState and earlier
    // data is not carried over.
    val state = remember(cacheKey) { mutableStateOf(LoadState()) }
    // rememberUpdatedState keeps the latest fetch lambda without restarting the effect
    // on every recomposition.
    val latestFetch = rememberUpdatedState(fetch)
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Loads only while the screen is at least STARTED.
    LaunchedEffect(cacheKey, lifecycle) {
        // repeatOnLifecycle cancels the block when the screen drops below STARTED and runs it
        // again from the start when it comes back, so loading pauses in the background.
        lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // The loop reads latestFetch on every call, so it always runs the newest fetch passed
            // in without being restarted.
            loadDataLoop(interval, latestFetch, state)
        }
    }
    // Reading state.value here subscribes the caller, so it recomposes each time the loop writes a
    // new LoadState.
    return state.value
}
