/*
 * Draws the top bar in one of two layouts, chosen by the detail flag. The detail layout has a back
 * button, a title and, when a web page is open, an open-in-browser button. The main layout has the
 * wordmark, action buttons, the language menu and a second row of division chips with inbox and
 * king buttons. Every button either changes PadelViewModel state (subpage, back, chooseDivision)
 * or passes the page URL to openExternal. Icons and labels come from the factory functions below,
 * which read their text through vm.text.
 */
package com.solrivex.android

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.AccountCircle
import androidx.compose.material.icons.outlined.EmojiEvents
import androidx.compose.material.icons.outlined.HowToVote
import androidx.compose.material.icons.outlined.NotificationsNone
import androidx.compose.material.icons.outlined.OpenInNew
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.shared.ComposableContent

/**
 * The constructor values are fixed for this instance, but invoke reads the view model's state
 * again each time it runs.
 */
internal class MainShellBarContent(
    private val detail: Boolean,
    private val vm: PadelViewModel,
    private val context: Context,
) : ComposableContent {
    @Composable
    override fun invoke() {
        // statusBarsPadding comes before background, so the background covers only the area below
        // the status bar inset.
        Column(Modifier.statusBarsPadding().background(background), Arrangement.Top, Alignment.Start) {
            // heightIn sets only a minimum, so the row can grow taller than 58dp if its content
            // needs more room.
            Row(Modifier.fillMaxWidth().heightIn(min = 58.dp).padding(horizontal = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                if (detail) {
                    // remember keyed on vm keeps one click lambda across recompositions and builds
                    // a new one only when vm changes.
                    IconButton(onClick = remember(vm) { { goBack(vm) } }, content = MainShellBackIcon(vm))
                    // Page title first (blank -> "details"), then news, king pick, and finally the current subpage.
                    val title = vm.webPage?.title?.ifBlank { vm.text("details") } ?: if (vm.article != null) vm.text("news") else if (vm.kingPick != null) vm.text("king")
                    else vm.subpage.ifBlank { "details" }.let(vm::text)
                    // weight(1f) gives the title the width left over, so the trailing button keeps
                    // its place. For example, with no web page, article or king pick and a blank
                    // subpage, the key falls back to "details". A subpage of "inbox" shows
                    // vm.text("inbox") instead.
                    Text(title, Modifier.weight(1f), fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    // The button appears only while webPage is non-null. Keying remember on page
                    // makes a changed page get a new lambda that opens its own URL.
                    vm.webPage?.let { page -> IconButton(onClick = remember(context, page) { { openPageExternally(context, page) } }, content = MainShellOpenBrowserIcon(vm)) }
                } else {
                    // The weight takes the free width but widthIn caps it at 126dp, and
                    // ContentScale.Fit keeps the drawable's aspect ratio within the 39dp height.
                    Image(painterResource(R.drawable.brand_wordmark), "PADEL", Modifier.weight(1f).widthIn(max = 126.dp).height(39.dp).padding(horizontal = 6.dp), contentScale = ContentScale.Fit)
                    Spacer(Modifier.width(4.dp))
                    IconButton(onClick = remember(vm) { { openKingPicks(vm) } }, content = MainShellKingIcon(vm))
                    IconButton(onClick = remember(vm) { { openSearch(vm) } }, content = MainShellSearchIcon(vm))
                    LanguageMenu(vm)
                    IconButton(onClick = remember(vm) { { openAccount(vm) } }, content = MainShellAccountIcon(vm))
                }
            }
            // This row exists only in the main layout.
            if (!detail) Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), Arrangement.spacedBy(8.dp), Alignment.CenterVertically) {
                // The weighted, scrollable inner row lets the chips scroll sideways instead of
                // pushing the inbox and king buttons off screen.
                Row(Modifier.weight(1f).horizontalScroll(rememberScrollState()), Arrangement.spacedBy(8.dp), Alignment.Top) {
                    // A chip is selected only when division equals its exact string, so any other
                    // division value leaves both chips unselected.
                    FilterChip(vm.division == "men", remember(vm) { { selectMenDivision(vm) } }, MainShellMenLabel(vm))
                    FilterChip(vm.division == "women", remember(vm) { { selectWomenDivision(vm) } }, MainShellWomenLabel(vm))
                }
                IconButton(onClick = remember(vm) { { openInbox(vm) } }, content = MainShellInboxIcon(vm))
                // remember(vm) keeps one action object per vm; it sets the same subpage as
                // openKingPicks.
                IconButton(onClick = remember(vm) { MainShellKingPickAction(vm) }, content = MainShellKingPickIcon(vm))
            }
        }
    }

    fun goBack(vm: PadelViewModel) { vm.back() }
    /**
     * The subpage strings set here are also text keys: the detail title falls back to
     * vm.text(subpage).
     */
    fun openSearch(vm: PadelViewModel) { vm.subpage = "search" }
    fun openAccount(vm: PadelViewModel) { vm.subpage = "account" }
    fun openPageExternally(context: Context, page: WebPage) = openExternal(context, page.url)
    fun openKingPicks(vm: PadelViewModel) { vm.subpage = "king" }
    /**
     * The string passed here must match the one the chip compares against, or the chip never shows
     * as selected.
     */
    fun selectMenDivision(vm: PadelViewModel) = vm.chooseDivision("men")
    fun selectWomenDivision(vm: PadelViewModel) = vm.chooseDivision("women")
    fun openInbox(vm: PadelViewModel) { vm.subpage = "inbox" }
}

/**
 * Each factory returns content that calls vm.text when it is composed; the second Icon argument is
 * the content description used by accessibility services.
 */
internal fun MainShellBackIcon(vm: PadelViewModel): @Composable () -> Unit = { Icon(Icons.AutoMirrored.Outlined.ArrowBack, vm.text("back")) }
internal fun MainShellOpenBrowserIcon(vm: PadelViewModel): @Composable () -> Unit = { Icon(Icons.Outlined.OpenInNew, vm.text("openBrowser")) }
internal fun MainShellKingIcon(vm: PadelViewModel): @Composable () -> Unit = { Icon(Icons.Outlined.EmojiEvents, vm.text("king"), tint = kingGold) }
internal fun MainShellSearchIcon(vm: PadelViewModel): @Composable () -> Unit = { Icon(Icons.Outlined.Search, vm.text("search")) }
internal fun MainShellAccountIcon(vm: PadelViewModel): @Composable () -> Unit = { Icon(Icons.Outlined.AccountCircle, vm.text("account")) }
internal fun MainShellMenLabel(vm: PadelViewModel): @Composable () -> Unit = { Text(vm.text("men")) }
internal fun MainShellWomenLabel(vm: PadelViewModel): @Composable () -> Unit = { Text(vm.text("women")) }
internal fun MainShellInboxIcon(vm: PadelViewModel): @Composable () -> Unit = { Icon(Icons.Outlined.NotificationsNone, vm.text("inbox")) }
/**
 * This shares the "king" description and gold tint with the wordmark-row icon but uses a different
 * vector.
 */
internal fun MainShellKingPickIcon(vm: PadelViewModel): @Composable () -> Unit = { Icon(Icons.Outlined.HowToVote, vm.text("king"), tint = kingGold) }

/** The King pick button beside the division chips opens the King of Predictions page. */
internal class MainShellKingPickAction(private val vm: PadelViewModel) : () -> Unit {
    override fun invoke() { vm.subpage = "king" }
}
