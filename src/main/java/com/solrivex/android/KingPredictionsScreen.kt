/*
 * Shows the King predictions screen: a men/women division toggle, a profile banner, a section
 * picker, and the page for the chosen section. A LaunchedEffect loads the signed-in user's king
 * profile into three pieces of state (profile, error, loading). Those states are recreated
 * whenever the division or the session generation changes. The effect reruns on those changes, on
 * the view model's refresh version, and on a local reload token. The history, achievements and
 * level pages read that shared state, and the level page can bump the token to refetch. The
 * champion and leaderboard pages get only the view model.
 */
package com.solrivex.android

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.EmojiEvents
import androidx.compose.material.icons.outlined.ExpandMore
import androidx.compose.material.icons.outlined.History
import androidx.compose.material.icons.outlined.Leaderboard
import androidx.compose.material.icons.outlined.TrendingUp
import androidx.compose.material.icons.outlined.WorkspacePremium
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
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
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CancellationException
import org.json.JSONObject

/**
 * Each entry is the section value stored in state, the text key for its label, and the case
 * matched by the page switch at the bottom. The list order is the tab order, and chunked(3) splits
 * it into a row of three and a row of two.
 */
internal val kingSections = listOf(
    "kingLeaderboard",
    "kingChampion",
    "kingLevel",
    "kingHistory",
    "kingAchievements",
)
/**
 * Background of the profile banner and fill of tabs that are neither selected nor the achievements
 * tab.
 */
internal val KingCard = Color(0xFF161C30)

/**
 * Border colour for tabs that are neither selected nor the achievements tab.
 */
internal val KingLine = Color(0xFF323D56)

@Composable
fun KingPredictionsScreen(vm: PadelViewModel) {
    // rememberSaveable keeps the chosen section across configuration changes. The State object is
    // kept as well as the delegate because signInOrAccount is handed the state itself from the
    // banner's click handler.
    val sectionState = rememberSaveable { mutableStateOf("kingLeaderboard") }
    var section by sectionState
    // Keying on division and session generation gives a fresh null profile after either changes. A
    // profile fetched for one division or session is therefore never shown under another.
    val profileState = remember(vm.division, vm.account.sessionGeneration) {
        mutableStateOf<JSONObject?>(null)
    }
    var profile by profileState
    val errorState = remember(vm.division, vm.account.sessionGeneration) {
        mutableStateOf<String?>(null)
    }
    var error by errorState
    // Starts as true only for signed-in users, so the pages show loading before the effect's first
    // run. Signed-out users start and stay at false because the effect returns early.
    val loadingState = remember(vm.division, vm.account.sessionGeneration) {
        mutableStateOf(vm.account.signedIn)
    }
    var isLoadingProfile by loadingState
    // Not keyed, so it survives division and session changes. It only serves as an effect key that
    // forces a refetch when incremented.
    var reloadToken by remember { mutableIntStateOf(0) }
    // Large font scales get a dropdown instead of the section tabs.
    val largeFont = LocalDensity.current.fontScale >= 1.4f

    // A change to any key cancels the running fetch and starts a new one.
    LaunchedEffect(
        vm.division,
        vm.refreshVersion,
        reloadToken,
        vm.account.sessionGeneration,
    ) {
        // When signed out, nothing is fetched, and the freshly remembered null profile and null
        // error stay as they are.
        if (!vm.account.signedIn) return@LaunchedEffect
        isLoadingProfile = true
        error = null
        try {
            val fetchedProfile = vm.account.kingProfile(vm.division)
            // If the response's division differs from the one requested (for example "men" when
            // "women" was asked), check throws IllegalStateException. The generic catch turns it
            // into error text, and the previous profile value is left in place.
            check(fetchedProfile.text("division") == vm.division)
            profile = fetchedProfile
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            error = vm.errorText(e)
        } finally {
            isLoadingProfile = false
        }
    }
    Column(Modifier.fillMaxSize()) {
        Column(
            Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // weight(1f) gives both division chips equal width whatever their label lengths.
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Each string is both the division value passed to selectDivision and the text key
                // for the chip label.
                listOf("men", "women").forEach { item ->
                    FilterChip(
                        selected = vm.division == item,
                        onClick = { selectDivision(vm, item) },
                        label = { Text(vm.text(item), maxLines = 1) },
                        modifier = Modifier.weight(1f),
                    )
                }
            }
            // The banner is hidden on the achievements section and shown on every other section.
            if (section != "kingAchievements") {
                Surface(
                    onClick = { signInOrAccount(vm, sectionState) },
                    color = KingCard,
                    shape = RoundedCornerShape(18.dp),
                    border = BorderStroke(1.dp, kingGold.copy(alpha = 0.28f)),
                ) {
                    Row(
                        Modifier.fillMaxWidth().background(
                            Brush.horizontalGradient(
                                listOf(Color(0xFF22213B), KingCard, Color(0xFF2C2632)),
                            ),
                        ).padding(12.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Surface(
                            color = kingGold.copy(alpha = 0.13f),
                            shape = RoundedCornerShape(13.dp),
                        ) { Box(Modifier.padding(8.dp), Alignment.Center) { Icon(Icons.Outlined.WorkspacePremium, null, Modifier.size(20.dp), tint = kingGold) } }
                        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(3.dp)) {
                            Text(
                                if (vm.account.signedIn) {
                                    // A missing or blank username falls back to the generic
                                    // kingUsername text, which also shows while the profile is
                                    // still null.
                                    profile?.text("username")
                                        ?.takeIf(String::isNotBlank)
                                        ?: vm.text("kingUsername")
                                } else {
                                    vm.text("kingSignInVote")
                                },
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Bold,
                            )
                            // The level line appears only once a profile exists, with level
                            // defaulting to 1 and points to 0. For level 3 and 120 points it reads
                            // the level-3 name, " · 120 ", and the points label. The number sits
                            // inside Unicode left-to-right isolate marks, so its digits keep their
                            // order within right-to-left text.
                            profile?.let { data ->
                                Text(
                                    kingLevelName(vm.language, data.integer("level") ?: 1) +
                                        " · \u2066${data.integer("points") ?: 0}\u2069 " +
                                        vm.text("points"),
                                    fontSize = 12.sp,
                                    color = kingGold,
                                )
                            }
                        }
                        // The edit hint is shown only to signed-in users.
                        if (vm.account.signedIn) {
                            Icon(Icons.Outlined.Edit, null, Modifier.size(18.dp), tint = muted)
                        }
                    }
                }
            }
            // At a font scale of 1.4 or more, a single dropdown of all five sections replaces the
            // tab grid.
            if (largeFont) {
                // Remembered inside this branch, so the open state is discarded whenever the font
                // scale drops below the threshold.
                var expanded by remember { mutableStateOf(false) }
                Box {
                    OutlinedButton(
                        onClick = { expanded = true },
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Text(
                            vm.text(section),
                            Modifier.weight(1f),
                        )
                        Icon(Icons.Outlined.ExpandMore, null)
                    }
                    // Choosing an item sets the section and closes the menu in one click.
                    // Dismissing the menu only closes it.
                    DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                        kingSections.forEach { item ->
                            DropdownMenuItem(
                                text = { Text(vm.text(item)) },
                                onClick = {
                                    section = item
                                    expanded = false
                                },
                            )
                        }
                    }
                }
            } else {
                // Every tab in a row has weight(1f), so the second row's two tabs are each wider
                // than the first row's three.
                kingSections.chunked(3).forEach { sections ->
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        sections.forEach { item ->
                            val selected = section == item
                            // The achievements tab is always gold. The other tabs use
                            // kingAccent(vm).
                            val accent = if (item == "kingAchievements") {
                                kingGold
                            } else {
                                kingAccent(vm)
                            }
                            // The else branch supplies the icon for kingAchievements.
                            val icon = when (item) {
                                "kingLeaderboard" -> Icons.Outlined.Leaderboard
                                "kingChampion" -> Icons.Outlined.EmojiEvents
                                "kingLevel" -> Icons.Outlined.TrendingUp
                                "kingHistory" -> Icons.Outlined.History
                                else -> Icons.Outlined.WorkspacePremium
                            }
                            // selectable with Role.Tab exposes each surface to accessibility
                            // services as a tab with its selected state.
                            Surface(
                                modifier = Modifier.weight(1f).selectable(
                                    selected = selected,
                                    role = Role.Tab,
                                    onClick = { section = item },
                                ),
                                shape = RoundedCornerShape(12.dp),
                                color = if (selected || item == "kingAchievements") {
                                    accent.copy(alpha = if (selected) 0.18f else 0.08f)
                                } else {
                                    KingCard
                                },
                                border = BorderStroke(
                                    1.dp,
                                    if (selected || item == "kingAchievements") {
                                        accent.copy(alpha = if (selected) 0.65f else 0.28f)
                                    } else {
                                        KingLine
                                    },
                                ),
                            ) {
                                Box(
                                    Modifier.padding(
                                        horizontal = if (largeFont) 8.dp else 6.dp,
                                        vertical = if (largeFont) 10.dp else 8.dp,
                                    ),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    Row(
                                        horizontalArrangement = Arrangement.spacedBy(5.dp),
                                        verticalAlignment = Alignment.CenterVertically,
                                    ) {
                                        Icon(
                                            icon,
                                            null,
                                            Modifier.size(if (largeFont) 17.dp else 15.dp),
                                            tint = if (selected) accent else muted,
                                        )
                                        // Labels are limited to one line with an ellipsis, so long
                                        // translations cannot change the tab height.
                                        Text(
                                            vm.text(item),
                                            fontSize = if (largeFont) 11.sp else 10.sp,
                                            maxLines = 1,
                                            overflow = TextOverflow.Ellipsis,
                                            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The else branch serves kingLeaderboard and also any other saved section value.
        when (section) {
            "kingHistory" -> KingHistoryPage(
                vm,
                profile,
                isLoadingProfile,
                error,
            )
            "kingAchievements" -> KingAchievementsPage(
                vm,
                profile,
                isLoadingProfile,
                error,
            )
            "kingLevel" -> KingProfilePage(
                vm,
                profile,
                isLoadingProfile,
                error,
                { reloadToken++ },
            )
            "kingChampion" -> KingChampionPage(vm)
            else -> KingLeaderboardPage(vm)
        }
    }
}
