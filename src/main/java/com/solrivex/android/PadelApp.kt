/*
 * Builds the app's Compose UI around one shared PadelViewModel. PadelApp sets the theme and layout
 * direction and then hands off to PadelAppSurfaceContent. IntroScreen, MainShell and the more and
 * settings screens read view-model state and call its methods on user input. The view model's
 * language drives every label through vm.text and turns the layout right-to-left for "ar", and its
 * division picks the primary color. Its tab, subpage and detail fields decide what MainShell
 * shows. Apart from the language menu's open flag, the snackbar host and scroll positions, screen
 * state lives in the view model.
 */
package com.solrivex.android

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.Article
import androidx.compose.material.icons.outlined.Alarm
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.ExpandMore
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.material.icons.outlined.History
import androidx.compose.material.icons.outlined.Language
import androidx.compose.material.icons.outlined.Mail
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.PlayCircle
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material3.Button
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun IntroScreen(vm: PadelViewModel) {
    // There is no Scaffold here, so safeDrawingPadding keeps the content clear of system bars and
    // cutouts. verticalScroll lets the logo, the language list and the buttons still fit on short
    // screens.
    Column(Modifier.fillMaxSize().background(background).safeDrawingPadding().verticalScroll(rememberScrollState()).padding(28.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(20.dp)) {
        Spacer(Modifier.height(30.dp))
        Image(painterResource(R.drawable.app_icon), "PADEL", Modifier.size(120.dp), contentScale = ContentScale.Fit)
        Text("PADEL", fontSize = 38.sp, fontWeight = FontWeight.Black, letterSpacing = 4.sp)
        Text(vm.text("intro"), color = muted, fontSize = 18.sp)
        Spacer(Modifier.height(16.dp))
        Text(vm.text("chooseLanguage"), style = MaterialTheme.typography.titleMedium)
        for ((code, label) in LocalizedText.languages) {
            // Tapping a card switches the language at once, so every vm.text label on this screen
            // redraws in the new language. The selected card gets a 12% tint of the primary color,
            // and the others use the panel color.
            OutlinedCard(onClick = { vm.chooseLanguage(code) }, modifier = Modifier.fillMaxWidth(), colors = CardDefaults.outlinedCardColors(containerColor = if (vm.language == code) MaterialTheme.colorScheme.primary.copy(alpha = 0.12f) else panel)) {
                Row(Modifier.fillMaxWidth().padding(18.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(label, Modifier.weight(1f), fontSize = 17.sp)
                    if (vm.language == code) Icon(Icons.Outlined.Check, null, tint = MaterialTheme.colorScheme.primary)
                }
            }
        }
        Text(vm.text("privacySummary"), color = muted, fontSize = 12.sp, lineHeight = 20.sp)
        // Continue only ends the intro; whichever language was picked above stays in effect.
        Button(vm::finishIntro, Modifier.fillMaxWidth().height(52.dp)) { Text(vm.text("continue")) }
        // The privacy link also ends the intro first, then asks the view model to open the privacy
        // page.
        TextButton({ vm.finishIntro(); vm.openPrivacy() }) { Text(vm.text("privacy")) }
    }
}

@Composable
fun LanguageMenu(vm: PadelViewModel) {
    // The open flag is local remembered state, so the menu starts closed whenever it enters
    // composition again.
    var open by remember { mutableStateOf(false) }
    Box {
        // The button shows the uppercased language code, for example "en" becomes "EN", except
        // "ar", which has a fixed label of its own.
        TextButton({ open = true }, contentPadding = PaddingValues(8.dp, 0.dp)) { Text(if (vm.language == "ar") "عربي" else vm.language.uppercase(), fontWeight = FontWeight.Bold); Icon(Icons.Outlined.ExpandMore, null, Modifier.size(16.dp)) }
        DropdownMenu(open, { open = false }) {
            // Choosing an item both switches the language and closes the menu; only the current
            // language gets a check mark.
            for ((code, label) in LocalizedText.languages) DropdownMenuItem({ Text(label) }, { vm.chooseLanguage(code); open = false }, trailingIcon = { if (vm.language == code) Icon(Icons.Outlined.Check, null) })
        }
    }
}

@Composable
fun MainShell(vm: PadelViewModel) {
    val snack = remember { SnackbarHostState() }
    // Any of these five states counts as a detail view. A detail view hides the bottom bar, shows
    // the back arrow and enables the back handler below.
    val detailOpen = vm.webPage != null || vm.article != null || vm.subpage.isNotEmpty() || vm.kingPick != null || vm.team != null
    val context = LocalContext.current
    // Back is intercepted while a detail view is open or the tab isn't "matches", and then goes to
    // vm.back(). On the matches tab with nothing open, the system handles back.
    BackHandler(enabled = detailOpen || vm.tab != "matches") { vm.back() }
    // Keyed on vm.message, so each new message shows a snackbar. Resetting it to null afterwards
    // lets the same text show again later; the restart with null does nothing. showSnackbar
    // suspends until dismissed, and a newer message cancels this run.
    LaunchedEffect(vm.message) { vm.message?.let { snack.showSnackbar(it); vm.message = null } }
    // Reruns whenever the signed-in state changes, and asks the view model to flush its pending
    // push token only when it becomes true.
    LaunchedEffect(vm.account.signedIn) { if (vm.account.signedIn) vm.flushPendingPushToken() }
    // MainShellBarContent returns a composable that is invoked at once. The bottom bar is left out
    // entirely while a detail view is open. PopupHost is drawn after the chosen screen in the same
    // Box, so popups sit on top of every screen.
    Scaffold(topBar = { MainShellBarContent(detailOpen, vm, context)() }, bottomBar = { if (!detailOpen) NavigationBar(containerColor = panel, tonalElevation = 0.dp) { MainShellNavBarContent(vm) } }, snackbarHost = { SnackbarHost(snack) }, containerColor = background) { pad ->
        Box(Modifier.fillMaxSize().padding(pad).imePadding()) {
            // Copying webPage and article into locals lets the branches below smart-cast them to
            // non-null; kingPick and team are read again with !! instead.
            val webPage = vm.webPage
            val article = vm.article
            // The branch order sets precedence, in the order vm.back() closes the layers: a King
            // pick beats a web page, a web page beats an article, and an article beats every subpage.
            when {
                vm.kingPick != null -> Column(Modifier.fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState())) { KingMarketPanel(vm, vm.kingPick!!, false) }
                // Keying on the URL discards WebScreen's remembered state when a different page
                // opens, so each page starts fresh.
                webPage != null -> key(webPage.url) { WebScreen(vm, webPage) }
                article != null -> ArticleScreen(vm, article)
                vm.subpage == "players" -> PlayersScreen(vm)
                vm.subpage == "favorites" -> FavoritesScreen(vm)
                vm.subpage == "history" -> HistoryScreen(vm)
                vm.subpage == "account" -> AccountScreen(vm)
                vm.subpage == "settings" -> SettingsScreen(vm)
                vm.subpage == "king" -> KingPredictionsScreen(vm)
                vm.subpage == "search" -> SearchScreen(vm)
                vm.subpage == "inbox" -> InboxScreen(vm)
                vm.subpage == "contactUs" -> ContactScreen(vm)
                // A team shows only when no named subpage matched. An unrecognized non-empty
                // subpage with no team falls through to the tab. "tournaments" and "calendar"
                // share CalendarScreen, and any unknown tab shows the matches screen.
                vm.team != null -> TeamStatisticsScreen(vm, vm.team!!)
                else -> when (vm.tab) {
                    "tournaments", "calendar" -> CalendarScreen(vm)
                    "rankings" -> RankingsScreen(vm)
                    "news" -> NewsScreen(vm)
                    "more" -> MoreScreen(vm)
                    else -> MatchesScreen(vm)
                }
            }; PopupHost(vm)
        }
    }
}

@Composable
fun MoreScreen(vm: PadelViewModel) {
    val context = LocalContext.current
    // The "moreList" test tag lets UI tests find this list. It always holds three items: the
    // screen's menu content, the further items, and the version text.
    LazyColumn(Modifier.testTag("moreList"), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        item { MoreScreenItemContent(vm) }
        item { MoreItemContent(vm, context) }
        item { VersionText() }
    }
}

@Composable
internal fun MenuRow(viewModel: PadelViewModel, title: String, icon: ImageVector, action: () -> Unit) {
    // The whole row is the touch target. The title is a text key looked up through viewModel.text,
    // not shown as passed.
    Row(Modifier.fillMaxWidth().clickable(onClick = action).padding(vertical = 12.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(14.dp)) {
        Icon(icon, null, tint = MaterialTheme.colorScheme.primary)
        Text(viewModel.text(title), Modifier.weight(1f), fontSize = 16.sp)
        // This ChevronRight is not an auto-mirrored icon, so it is turned 180 degrees for Arabic
        // to point along the right-to-left layout.
        Icon(Icons.Outlined.ChevronRight, null, tint = muted, modifier = Modifier.rotate(if (viewModel.language == "ar") 180f else 0f))
    }
}

@Composable
fun SettingsScreen(vm: PadelViewModel) {
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp), verticalArrangement = Arrangement.spacedBy(20.dp)) {
        CardBox { Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) { Text(vm.text("language"), Modifier.weight(1f)); LanguageMenu(vm) }; Text(vm.text("contentLanguage"), color = muted, fontSize = 12.sp, lineHeight = 20.sp) }
        val context = LocalContext.current
        // The permission launcher has to be registered during composition, so it is created here
        // and passed into the notification card. A token is requested through PushRegistrar only
        // if the user grants the permission; a denial does nothing.
        val notificationPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) PushRegistrar.requestToken(context, vm)
        }
        CardBox { SettingsNotifyCard(vm, context, notificationPermission) }
        // SettingsPrivacyContent returns a function over the card's scope, which is applied here
        // by passing this.
        CardBox { SettingsPrivacyContent(vm)(this) }
        Text("PADEL 1.0.4 (7)", color = muted, fontSize = 12.sp)
    }
}

@Composable
fun PadelApp(vm: PadelViewModel) {
    // The women's division uses pink as primary and every other division purple, so buttons,
    // highlights and checks across the app follow the chosen division.
    val primary = if (vm.division == "women") pink else purple
    MaterialTheme(colorScheme = darkColorScheme(primary = primary, onPrimary = background, secondary = Color(0xFF65B4E8), background = background, onBackground = padelText, surface = panel, onSurface = padelText, surfaceVariant = panel, onSurfaceVariant = muted, outline = padelLine), typography = padelTypography) {
        // Arabic switches the whole app to right-to-left; every other language lays out
        // left-to-right.
        CompositionLocalProvider(LocalLayoutDirection provides if (vm.language == "ar") LayoutDirection.Rtl else LayoutDirection.Ltr) { PadelAppSurfaceContent(vm) }
    }
}
