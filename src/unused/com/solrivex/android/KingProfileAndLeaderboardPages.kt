/*
 * Two Compose pages for the king predictions and a small result holder. KingProfilePage shows one
 * of three states: signed out, signed in without a profile, or a loaded profile JSON. For a loaded
 * profile it derives level progress, stat tiles, season tiles and a history list from the JSON
 * fields, and pull-to-refresh is tied to a loading flag and callback from the caller.
 * KingLeaderboardPage loads the standings through viewModel.state inside remember, keyed on
 * division, refresh version and retry counter. It wraps the outcome in KingLeaderboardAttempt and
 * shows either a spinner or a header, ranked rows with badges and a banner ad.
 */
package com.solrivex.android

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AutoAwesome
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.EmojiEvents
import androidx.compose.material.icons.outlined.Equalizer
import androidx.compose.material.icons.outlined.ExpandMore
import androidx.compose.material.icons.outlined.FactCheck
import androidx.compose.material.icons.outlined.History
import androidx.compose.material.icons.outlined.Leaderboard
import androidx.compose.material.icons.outlined.Shield
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.material.icons.outlined.TrendingUp
import androidx.compose.material.icons.outlined.Whatshot
import androidx.compose.material.icons.outlined.WorkspacePremium
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kotlinx.coroutines.CancellationException
import org.json.JSONObject
import kotlin.math.ceil

/**
 * Holds no profile data of its own. The profile, the loading flag and the error all come from the
 * caller, so what shows changes only when the caller passes new values.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun KingProfilePage(
    viewModel: PadelViewModel,
    profile: JSONObject?,
    isLoadingProfile: Boolean,
    error: String?,
    updateAccent: () -> Unit,
) {
    // updateAccent is the refresh callback. isRefreshing follows the shared loading flag, so the
    // indicator ends when the fetch does.
    PullToRefreshBox(
        isRefreshing = isLoadingProfile,
        onRefresh = updateAccent,
        modifier = Modifier.fillMaxSize(),
    ) {
        // The whole page sits in one item, so all of it is composed together. The LazyColumn
        // supplies the scrollable content that pull-to-refresh works through.
        LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The three states replace one another here in a fixed order: signed out, then signed
            // in with no profile, then a loaded profile.
            item {
                // The signed-out view takes priority over any profile still held.
                if (!viewModel.account.signedIn) {
                    NativeSection(viewModel.text("kingSignInPlanner")) {
                        Text(
                            viewModel.text("kingSignInHelp"),
                            Modifier.fillMaxWidth(),
                            color = muted,
                            fontSize = 14.sp,
                        )
                        // A current user with needsUsername set or a blank username gets an extra
                        // note that a username is required.
                        viewModel.account.currentUser?.takeIf {
                            it.bool("needsUsername") ||
                                it.text("username").isBlank()
                        }?.let {
                            // The spacer and the note are emitted only inside let, so without such
                            // a user the section holds just the help text.
                            Spacer(Modifier.height(8.dp))
                            Text(
                                viewModel.text("kingUsernameRequiredDetail"),
                                color = orange,
                                fontSize = 12.sp,
                            )
                        }
                    }
                } else if (profile == null) {
                    // Signed in but no profile yet. The section reuses the kingLevel title that
                    // the loaded page gives its stats grid.
                    NativeSection(viewModel.text("kingLevel")) {
                        // An error wins over loading. With neither, the loading-detail text shows
                        // until the effect has run.
                        when {
                            error != null -> Text(
                                error,
                                color = red,
                                fontSize = 13.sp,
                            )
                            // A small 24 dp spinner takes the place of the section body. The pull
                            // indicator shows at the same time, since both follow
                            // isLoadingProfile.
                            isLoadingProfile -> CircularProgressIndicator(Modifier.size(24.dp), strokeWidth = 2.dp)
                            else -> Text(viewModel.text("kingProfileLoadingDetail"), color = muted, fontSize = 13.sp)
                        }
                    }
                } else {
                    val data = profile
                    // Missing fields fall back to level 1 and zero counts. Rank 0 means no ranking
                    // and shows as "—" in the grid.
                    val level = data.integer("level")?.toInt() ?: 1
                    // points stays a Double for the threshold maths below and is turned into an
                    // Int only for display, which truncates: 432.5 shows as 432.
                    val points = data.number("points") ?: 0.0
                    val streak = data.integer("streak")?.toInt() ?: 0
                    val rank = data.integer("rank")?.toInt() ?: 0
                    // Accuracy is truncated, not rounded: 87.9 shows as "87%". A missing value
                    // shows "—".
                    val accuracy = data.number("accuracyRate")?.let { "\u2066${it.toInt()}%\u2069" } ?: "—"
                    val seasonWins = data.integer("seasonWins")?.toInt() ?: 0
                    val seasonLosses = data.integer("seasonLosses")?.toInt() ?: 0
                    val seasonCorrect = data.integer("seasonPredictionsCorrect")?.toInt() ?: 0
                    val predictedMatches = data.integer("matchesPredicted")?.toInt() ?: 0
                    val gold = kingGold
                    // A diagonal gradient through two fixed colours, with KingCard, the card's own
                    // fill, in the middle.
                    val gradient = Brush.linearGradient(
                        listOf(Color(0xFF202C3F), KingCard, Color(0xFF141F12)),
                    )
                    // The Surface clips its content to the 18 dp rounded shape, so the gradient
                    // drawn inside keeps the rounded corners.
                    Surface(
                        color = KingCard,
                        shape = RoundedCornerShape(18.dp),
                        border = BorderStroke(1.dp, gold.copy(alpha = 0.55f)),
                    ) {
                        // The background comes before the padding, so the gradient also covers the
                        // 16 dp padded edge.
                        Column(
                            Modifier.background(gradient).padding(16.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // The tagline, level name, points pill, progress text, bar, medal and
                            // chips stack in this order, centred and 8 dp apart.
                            Text(
                                viewModel.text("kingPlannerTagline"),
                                fontSize = 10.sp,
                                color = gold,
                                fontWeight = FontWeight.Bold,
                            )
                            // kingLevelName takes the language and the level. The progress text
                            // below calls it again for the next level.
                            Text(
                                kingLevelName(viewModel.language, level),
                                fontSize = 24.sp,
                                fontWeight = FontWeight.Black,
                                textAlign = TextAlign.Center,
                            )
                            // A fully rounded gold pill whose text takes the card colour, so the
                            // number reads dark on gold.
                            Surface(
                                color = gold,
                                shape = RoundedCornerShape(999.dp),
                            ) {
                                // U+2066 and U+2069 isolate the number as left-to-right text, so
                                // the digits and the word after them keep their order inside
                                // right-to-left text. Most numbers on both pages are wrapped the
                                // same way.
                                Text(
                                    "\u2066${topThree(points.toInt())}\u2069 " +
                                        viewModel.text("points"),
                                    Modifier.padding(horizontal = 14.dp, vertical = 9.dp),
                                    color = KingCard,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Black,
                                )
                            }
                            // Same colour rule as kingAccent.
                            val accent = if (viewModel.division == "kingMen") {
                                Color(0xFF17D683)
                            } else {
                                Color(0xFF34A6FF)
                            }
                            // Both thresholds depend on the level alone, and points decides where
                            // between them the player stands.
                            val nextPoints = kingNextLevelPoints(level)
                            val currentPoints = kingCurrentLevelStart(level)
                            // Points still needed, rounded up: a next threshold of 500 with 432.5
                            // points gives ceil(67.5) = 68. It is never negative, so at or past
                            // the threshold it is 0 and the max-level text shows.
                            val remaining = maxOf(
                                0.0,
                                ceil(nextPoints - points).toInt().toDouble(),
                            ).toInt()
                            // Share of the current level done, clamped to 0..1. A start of 300, a
                            // next threshold of 500 and 432.5 points give 132.5 / 200 ≈ 0.66.
                            // maxOf(1.0, …) avoids dividing by zero when both thresholds are
                            // equal.
                            val fraction = (
                                (points - currentPoints) /
                                    maxOf(1.0, nextPoints - currentPoints)
                                ).toFloat().coerceIn(0f, 1f)
                            // remaining goes on as a Double, so in the 432.5-of-500 case
                            // levelProgressText gets 68.0, already rounded up.
                            Text(
                                if (remaining == 0) {
                                    viewModel.text("kingLevelMax")
                                } else {
                                    // The next level's name is never taken above level 5.
                                    levelProgressText(
                                        viewModel::text,
                                        remaining.toDouble(),
                                        kingLevelName(viewModel.language, minOf(5, level + 1)),
                                    )
                                },
                                textAlign = TextAlign.Center,
                                color = muted,
                                fontSize = 12.sp,
                            )
                            // The bar reads fraction through a lambda, as this Material 3 overload
                            // takes it. A fraction of 0.66 fills about two thirds of the track in
                            // the division's accent colour.
                            LinearProgressIndicator(
                                progress = { fraction },
                                Modifier
                                    .fillMaxWidth()
                                    .height(14.dp),
                                trackColor = Color.White.copy(alpha = 0.12f),
                                color = accent,
                                strokeCap = StrokeCap.Round,
                            )
                            // Unlocked by the profile flag or by a rank from 1 to 3. Rank 0 alone
                            // never unlocks it. When compactDate gives null for seasonId, "—"
                            // replaces __SEASON__.
                            TournamentMedal(
                                viewModel = viewModel,
                                unlocked = data.bool("tournamentBadgeUnlocked") ||
                                    rank in 1..3,
                                rank = rank,
                                seasonLabel = viewModel.text("kingTournamentBadgeSeason")
                                    .replace(
                                        "__SEASON__",
                                        compactDate(
                                            viewModel.language,
                                            data.text("seasonId"),
                                        ) ?: "—",
                                    ),
                            )
                            // Only achievements with a non-blank label become chips. With none,
                            // the whole row is skipped.
                            val medals = listOf(
                                data.text("firstAchievement") to Icons.Outlined.StarOutline,
                                data.text("oracleAchievement") to Icons.Outlined.AutoAwesome,
                                data.text("crownAchievement") to Icons.Outlined.WorkspacePremium,
                            ).filter { it.first.isNotBlank() }
                            if (medals.isNotEmpty()) {
                                // Scrolls sideways so long labels are not squeezed into the card
                                // width.
                                Row(
                                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                                    modifier = Modifier.horizontalScroll(rememberScrollState()),
                                ) {
                                    // The chips keep the order first, oracle, crown among the
                                    // labels that survive the filter.
                                    medals.forEach { (label, icon) ->
                                        Surface(
                                            color = Color(0xFF0D0C0B),
                                            shape = RoundedCornerShape(999.dp),
                                            border = BorderStroke(1.dp, gold.copy(alpha = 0.45f)),
                                        ) {
                                            Row(
                                                Modifier.padding(
                                                    horizontal = 12.dp,
                                                    vertical = 7.dp,
                                                ),
                                                verticalAlignment = Alignment.CenterVertically,
                                                horizontalArrangement = Arrangement.spacedBy(6.dp),
                                            ) {
                                                // A null description leaves the chip's meaning to
                                                // the label text beside the icon.
                                                Icon(
                                                    icon,
                                                    null,
                                                    Modifier.size(16.dp),
                                                    tint = gold,
                                                )
                                                Text(
                                                    label,
                                                    fontSize = 11.sp,
                                                    color = gold,
                                                    fontWeight = FontWeight.Bold,
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    NativeSection(viewModel.text("kingLevel")) {
                        // A lazy grid inside a LazyColumn item needs a bounded height, or Compose
                        // throws when measuring it. That is why each grid here has a fixed height.
                        LazyVerticalGrid(
                            GridCells.Fixed(2),
                            Modifier
                                .fillMaxWidth()
                                .height(160.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            contentPadding = PaddingValues(vertical = 4.dp),
                        ) {
                            // Four tiles in two fixed columns make two rows inside the 160 dp box.
                            items(
                                listOf(
                                    Triple(
                                        viewModel.text("kingStreak"),
                                        "\u2066$streak\u2069",
                                        Icons.Outlined.Whatshot,
                                    ),
                                    Triple(
                                        viewModel.text("accuracy"),
                                        accuracy,
                                        Icons.Outlined.Equalizer,
                                    ),
                                    Triple(
                                        viewModel.text("kingPredictedMatches"),
                                        "\u2066$predictedMatches\u2069",
                                        Icons.Outlined.FactCheck,
                                    ),
                                    Triple(
                                        viewModel.text("ranking"),
                                        if (rank > 0) "\u2066$rank\u2069" else "—",
                                        Icons.Outlined.Leaderboard,
                                    ),
                                ),
                            ) { (label, value, icon) ->
                                Surface(
                                    color = Color(0xFF151311),
                                    shape = RoundedCornerShape(14.dp),
                                    border = BorderStroke(1.dp, KingLine),
                                ) {
                                    // heightIn gives every tile a 72 dp minimum height, whatever
                                    // the length of its label.
                                    Column(
                                        Modifier
                                            .padding(12.dp)
                                            .heightIn(min = 72.dp),
                                        horizontalAlignment = Alignment.CenterHorizontally,
                                        verticalArrangement = Arrangement.spacedBy(4.dp),
                                    ) {
                                        Icon(
                                            icon,
                                            null,
                                            Modifier.size(18.dp),
                                            tint = gold,
                                        )
                                        Text(value, fontSize = 18.sp, fontWeight = FontWeight.Black)
                                        Text(label, fontSize = 10.sp, color = muted, textAlign = TextAlign.Center)
                                    }
                                }
                            }
                        }
                        // The season tiles and season label appear only once there is at least one
                        // season win, loss or correct prediction.
                        if (seasonWins + seasonLosses + seasonCorrect > 0) {
                            // A single row of three season tiles, with wins, losses and correct
                            // predictions in green, red and orange.
                            LazyVerticalGrid(
                                GridCells.Fixed(3),
                                Modifier
                                    .fillMaxWidth()
                                    .height(70.dp),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalArrangement = Arrangement.spacedBy(8.dp),
                                contentPadding = PaddingValues(top = 8.dp),
                            ) {
                                // The values are Ints already defaulted to 0 above, so a tile
                                // never has a null to handle.
                                items(
                                    listOf(
                                        Triple(
                                            viewModel.text("kingWins"),
                                            seasonWins,
                                            green,
                                        ),
                                        Triple(
                                            viewModel.text("kingLosses"),
                                            seasonLosses,
                                            red,
                                        ),
                                        Triple(
                                            viewModel.text("kingPredictionsCorrect"),
                                            seasonCorrect,
                                            orange,
                                        ),
                                    ),
                                ) { (label, value, color) ->
                                    Surface(
                                        color = Color(0xFF151311),
                                        shape = RoundedCornerShape(14.dp),
                                        border = BorderStroke(1.dp, KingLine),
                                    ) {
                                        Column(
                                            Modifier
                                                .padding(horizontal = 8.dp, vertical = 12.dp)
                                                .heightIn(min = 58.dp),
                                            horizontalAlignment = Alignment.CenterHorizontally,
                                            verticalArrangement = Arrangement.spacedBy(4.dp),
                                        ) {
                                            // The count takes the tile's colour, and only the
                                            // label below it stays muted.
                                            Text(
                                                "\u2066$value\u2069",
                                                fontSize = 17.sp,
                                                fontWeight = FontWeight.Black,
                                                color = color,
                                            )
                                            Text(
                                                label,
                                                fontSize = 9.sp,
                                                color = muted,
                                                textAlign = TextAlign.Center,
                                            )
                                        }
                                    }
                                }
                            }
                            // Shown with the season tiles under the same non-zero check.
                            // seasonLabel goes where __LABEL__ stands.
                            Text(
                                viewModel.text("kingSeasonBadge").replace(
                                    "__LABEL__",
                                    data.text("seasonLabel"),
                                ),
                                Modifier.fillMaxWidth().padding(top = 8.dp),
                                color = muted,
                                textAlign = TextAlign.Center,
                                fontSize = 11.sp,
                            )
                        }
                    }
                    NativeSection(viewModel.text("kingHistory")) {
                        // An empty array shows the kingNoHistory text instead of entries.
                        val history = data.array("progressHistory")
                        // Six lifetime tiles in three fixed columns. Their values are read with
                        // int, not with integer or number as in the tiles above.
                        LazyVerticalGrid(
                            GridCells.Fixed(3),
                            Modifier
                                .fillMaxWidth()
                                .height(74.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // Labels here are text keys, looked up when each tile is drawn. A
                            // missing count shows as 0.
                            items(
                                listOf(
                                    Triple("kingLifetimePoints", data.int("points"), text),
                                    Triple("kingTotalWins", data.int("totalWins"), green),
                                    Triple(
                                        "kingTotalLosses",
                                        data.int("totalLosses"),
                                        red,
                                    ),
                                    Triple(
                                        "kingPredictionsCorrect",
                                        data.int("totalPredictionsCorrect"),
                                        orange,
                                    ),
                                    Triple(
                                        "kingTitleCount",
                                        data.int("tournamentBadges"),
                                        gold,
                                    ),
                                    Triple(
                                        "kingBestStreak",
                                        data.int("bestStreak"),
                                        cyan,
                                    ),
                                ),
                            ) { (label, value, color) ->
                                Surface(
                                    color = Color(0xFF151311),
                                    shape = RoundedCornerShape(14.dp),
                                    border = BorderStroke(1.dp, KingLine),
                                ) {
                                    // The same tile layout as the season grid, with a 58 dp
                                    // minimum height.
                                    Column(
                                        Modifier
                                            .padding(horizontal = 8.dp, vertical = 12.dp)
                                            .heightIn(min = 58.dp),
                                        horizontalAlignment = Alignment.CenterHorizontally,
                                        verticalArrangement = Arrangement.spacedBy(4.dp),
                                    ) {
                                        Text(
                                            "\u2066${value ?: 0}\u2069",
                                            fontSize = 17.sp,
                                            fontWeight = FontWeight.Black,
                                            color = color,
                                        )
                                        Text(
                                            viewModel.text(label),
                                            fontSize = 9.sp,
                                            color = muted,
                                            textAlign = TextAlign.Center,
                                        )
                                    }
                                }
                            }
                        }
                        // The label takes all spare width through weight, which pushes the
                        // accuracy pill to the row's end. The pill reuses the accuracy string, so
                        // it shows "—" whenever the grid tile does.
                        Row(
                            Modifier.fillMaxWidth().padding(top = 8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                viewModel.text("kingAccuracyHistory"),
                                Modifier.weight(1f),
                                fontSize = 12.sp,
                                color = muted,
                            )
                            Surface(
                                color = Color(0xFF151311),
                                shape = RoundedCornerShape(999.dp),
                                border = BorderStroke(1.dp, gold.copy(alpha = 0.45f)),
                            ) {
                                Text(
                                    accuracy,
                                    Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                                    color = gold,
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.Bold,
                                )
                            }
                        }
                        if (history.length() == 0) {
                            Text(
                                viewModel.text("kingNoHistory"),
                                Modifier.fillMaxWidth().padding(top = 12.dp),
                                color = muted,
                                textAlign = TextAlign.Center,
                                fontSize = 13.sp,
                            )
                        } else {
                            // Only the first six entries are shown, in the order the array holds
                            // them.
                            history.objects().take(6).forEach { item ->
                                Surface(
                                    color = Color(0xFF151311),
                                    shape = RoundedCornerShape(12.dp),
                                    border = BorderStroke(1.dp, KingLine),
                                ) {
                                    Row(
                                        Modifier.padding(10.dp).heightIn(min = 58.dp),
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                                    ) {
                                        // The left column takes the spare width, so the accuracy
                                        // figure stays at the row's end however long the label is.
                                        Column(Modifier.weight(1f)) {
                                            // ifEmpty, not ifBlank, so a label of only spaces is
                                            // shown as it is. An empty label falls back to the
                                            // season end date, then the entry date, then "—".
                                            Text(
                                                item.text("seasonLabel").ifEmpty {
                                                    compactDate(
                                                        viewModel.language,
                                                        item.text("seasonEnd"),
                                                    )
                                                        ?: compactDate(
                                                            viewModel.language,
                                                            item.text("date"),
                                                        )
                                                        ?: "—"
                                                },
                                                fontSize = 12.sp,
                                                fontWeight = FontWeight.Bold,
                                                maxLines = 1,
                                                overflow = TextOverflow.Ellipsis,
                                            )
                                            // An entry's points are truncated, not rounded, so
                                            // 41.7 shows as 41, and a missing value shows "—".
                                            Text(
                                                item.number("points")?.let {
                                                    "\u2066${it.toInt()}\u2069"
                                                } ?: "—",
                                                fontSize = 10.sp,
                                                color = muted,
                                            )
                                        }
                                        // An entry's accuracy is read as an integer, while the
                                        // profile's accuracy above is truncated from a number.
                                        Text(
                                            item.integer("accuracy")?.let {
                                                "\u2066$it%\u2069"
                                            } ?: "—",
                                            fontWeight = FontWeight.Black,
                                            color = gold,
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // Shown under a loaded profile when a later reload failed, since a refresh
                    // keeps the old profile.
                    error?.let {
                        Text(it, color = red, fontSize = 13.sp)
                    }
                }
            }
        }
    }
}

/**
 * Unlike the profile page, this page loads its own data through viewModel.state. Its only actions
 * are refreshKingLeaderboard, from a pull, and retryKingLeaderboard, from the button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun KingLeaderboardPage(viewModel: PadelViewModel) {
    // loadKingLeaderboard runs inside remember. It is called again only when the division, the
    // refresh version or the retry counter changes, never on plain recomposition.
    val attempt = remember(
        viewModel.division,
        viewModel.refreshVersion,
        viewModel.kingLeaderboardRetry,
    ) {
        // The load runs during composition, not in an effect, and its return value is kept until a
        // key changes. A change inside viewModel.state alone does not reach this page.
        KingLeaderboardAttempt(viewModel.state.loadKingLeaderboard(viewModel.division))
    }
    // A null result with no error counts as still loading.
    val loading = attempt.result == null && attempt.error == null
    val loadedLeaders = attempt.result
    val leaders = loadedLeaders.orEmpty()
    val loadError = attempt.error
    val refreshing = loading && leaders.isNotEmpty()
    // Until a list exists the page is a bare spinner and returns early, with no pull-to-refresh or
    // retry.
    if (loading && leaders.isEmpty()) {
        // Fills the page and centres the spinner. No header, list or ad is composed while it
        // shows.
        Box(Modifier.fillMaxSize(), Alignment.Center) {
            CircularProgressIndicator(strokeWidth = 2.dp)
        }
        return
    }
    // A pull calls refreshKingLeaderboard. New rows appear only once that changes one of the
    // remember keys above, which starts a new load.
    PullToRefreshBox(
        isRefreshing = refreshing,
        onRefresh = { viewModel.refreshKingLeaderboard() },
        modifier = Modifier.fillMaxSize(),
    ) {
        LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(10.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
        // The header item above the rows, holding the season line and the retry button.
        item {
            val errorText = loadError
            val leadersText = loadedLeaders
            // With a list, the header shows the first row's season end date when compactDate gives
            // one, else "current". With no list, it shows the error, or kingTopOne when there is
            // none.
            Text(
                leadersText?.let {
                    // Only the first row's seasonEnd is read, and an empty list hands compactDate
                    // a null. A date found replaces __DATE__ in the topOf text.
                    compactDate(
                        viewModel.language,
                        it.firstOrNull()?.seasonEnd,
                    )?.let { date ->
                        viewModel.text("topOf").replace("__DATE__", date)
                    } ?: viewModel.text("current")
                } ?: errorText ?: viewModel.text("kingTopOne"),
                fontSize = 13.sp,
                color = muted,
            )
            // Retry appears only when loading failed and no list exists.
            if (errorText != null && loadedLeaders == null) {
                // The button calls retryKingLeaderboard. If that changes kingLeaderboardRetry, the
                // remember above loads again.
                Button(
                    { viewModel.retryKingLeaderboard() },
                    Modifier.padding(top = 8.dp),
                ) {
                    // One line with an ellipsis, so a long translation cannot make the button
                    // grow.
                    Text(
                        viewModel.text("retry"),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
        // Keys must be unique within the list or LazyColumn throws. The username keeps apart rows
        // with the same rank, or a missing rank where the index stands in. The division prefix
        // keeps keys from one division apart from those of the other.
        itemsIndexed(
            leaders,
            key = { index, item ->
                "${viewModel.division}-${item.rank ?: index}-${item.username}"
            },
        ) { index, item ->
            val api = viewModel.state.api
            // Recomputed when the logo or the league base URL changes. A blank logo means no image
            // URL.
            val badge = remember(item.logo, api.leagueURL) {
                // Only non-blank logos reach imageURL. Remembering the result avoids rebuilding
                // the URL each time the row recomposes.
                item.logo.takeIf(String::isNotBlank)?.let(api::imageURL)
            }
            // Each standing is a card with a 62 dp minimum height, holding the badge, then the
            // name and percent, then the score.
            Surface(
                color = card,
                shape = RoundedCornerShape(14.dp),
                border = BorderStroke(1.dp, Color(0xFF26292E)),
            ) {
                Row(
                    Modifier.padding(12.dp).heightIn(min = 62.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A transparent rounded frame for the badge. The 34 dp box inside it centres
                    // whichever image or icon is drawn.
                    Surface(shape = RoundedCornerShape(8.dp), color = Color.Transparent) {
                        Box(Modifier.size(34.dp), Alignment.Center) {
                            val image = badge
                            // The bundled drawable applies only to the isMichPolaice row, and only
                            // when it has no logo URL.
                            val fallbackBadge: Int?
                            fallbackBadge = if (image == null && item.isMichPolaice) {
                                R.drawable.michpolaice
                            } else {
                                null
                            }
                            // AsyncImage with a null model draws the fallback painter, and error
                            // covers a failed download. With no URL and no drawable, a shield icon
                            // stands in.
                            if (image != null || fallbackBadge != null) {
                                AsyncImage(
                                    model = image,
                                    contentDescription = null,
                                    modifier = Modifier.fillMaxSize(),
                                    contentScale = ContentScale.Fit,
                                    error = fallbackBadge?.let { painterResource(it) },
                                    fallback = fallbackBadge?.let { painterResource(it) },
                                )
                            } else {
                                Icon(Icons.Outlined.Shield, null, tint = muted, modifier = Modifier.size(24.dp))
                            }
                        }
                    }
                    // The column takes the spare width so the score stays at the row's end. The
                    // number before the name is the zero-based index from itemsIndexed, not
                    // item.rank, so the first row starts with 0.
                    Column(Modifier.weight(1f).padding(start = 12.dp)) {
                        // The visible text and the screen-reader description use the same trimmed,
                        // left-to-right name. The description drops the middle dot, and merged
                        // semantics read the line as one node.
                        Text(
                            "$index \u00b7 ${item.username.grapheme(24)}"
                                .explicitLeftToRight(),
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.semantics(mergeDescendants = true) {
                                contentDescription = "$index ${item.username.grapheme(24)}"
                                    .explicitLeftToRight()
                            },
                        )
                        // item.percent goes where __PERCENT__ stands, isolated as left-to-right
                        // text together with its % sign.
                        Text(
                            viewModel.text("kingVotesCorrect").replace(
                                "__PERCENT__",
                                "\u2066${item.percent}%\u2069",
                            ),
                            fontSize = 11.sp,
                            color = muted,
                        )
                    }
                    // The score is truncated: 41.7 shows as 41.
                    Text(
                        "\u2066${item.score.toInt()}\u2069",
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Black,
                        color = gold,
                    )
                }
            }
        }
        // The ad is a list item, so it scrolls with the rows. Its 10 dp horizontal padding adds to
        // the list's own 10 dp content padding.
        item {
            // The ad is always the last list item, after the standings and the header.
            AdaptiveBannerAd(
                size = fluidBannerSize(),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp),
            )
        }
        }
    }
}

/**
 * A null result means not yet loaded. error carries the message for a failed load.
 */
private class KingLeaderboardAttempt(
    val result: List<KingStanding>?,
    val error: String? = null,
)
