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
import androidx.compose.material3.FilterChip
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
 * Top bar: a back button and title in detail mode, otherwise the wordmark, action buttons and
 * division chips.
 */
internal class MainShellBarContent(
    private val detail: Boolean,
    private val vm: PadelViewModel,
    private val context: Context,
) : ComposableContent {
    @Composable
    override fun invoke() {
        // Padding comes before background, so the background stops below the status bar instead of
        // filling it.
        Column(Modifier.statusBarsPadding().background(background), Arrangement.Top, Alignment.Start) {
            Row(Modifier.fillMaxWidth().heightIn(min = 58.dp).padding(horizontal = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                if (detail) {
                    // Each click handler is remembered per vm, so recomposition reuses it until
                    // the view model changes.
                    IconButton(onClick = remember(vm) { ViewModelAction(vm, 9) }, content = MainShellContent1(vm))
                    // Page title first (blank -> "details"), then news, king pick, and finally the current subpage.
                    val title = vm.webPage?.title?.ifBlank { vm.text("details") } ?: if (vm.article != null) vm.text("news") else if (vm.kingPick != null) vm.text("king")
                    else vm.subpage.ifBlank { "details" }.let(vm::text)
                    // Weight gives the title the leftover width; one ellipsized line keeps the
                    // trailing button on screen.
                    Text(title, Modifier.weight(1f), fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    // Shown only while a web page is open; keyed on page so a new page gets a
                    // fresh handler.
                    vm.webPage?.let { page -> IconButton(onClick = remember(context, page) { WebLaunchLambda(context, page, 0) }, content = MainShellContent2(vm)) }
                } else {
                    // Takes the free width but never more than 126dp; Fit keeps the logo's
                    // proportions inside 39dp.
                    Image(painterResource(R.drawable.brand_wordmark), "PADEL", Modifier.weight(1f).widthIn(max = 126.dp).height(39.dp).padding(horizontal = 6.dp), contentScale = ContentScale.Fit)
                    Spacer(Modifier.width(4.dp))
                    IconButton(onClick = remember(vm) { ViewModelAction(vm, 10) }, content = MainShellContent3(vm))
                    IconButton(onClick = remember(vm) { ViewModelAction(vm, 11) }, content = MainShellContent4(vm))
                    LanguageMenu(vm)
                    IconButton(onClick = remember(vm) { ViewModelAction(vm, 12) }, content = MainShellContent5(vm))
                }
            }
            if (!detail) Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), Arrangement.spacedBy(8.dp), Alignment.CenterVertically) {
                // Chips scroll sideways so long labels cannot push the trailing buttons out of the
                // row.
                Row(Modifier.weight(1f).horizontalScroll(rememberScrollState()), Arrangement.spacedBy(8.dp), Alignment.Top) {
                    // Selection is an exact string match; any other division leaves both chips
                    // unselected.
                    FilterChip(vm.division == "men", remember(vm) { ViewModelAction(vm, 13) }, MainShellContent6(vm))
                    FilterChip(vm.division == "women", remember(vm) { ViewModelAction(vm, 14) }, MainShellContent7(vm))
                }
                IconButton(onClick = remember(vm) { ViewModelAction(vm, 15) }, content = MainShellContent8(vm))
                IconButton(onClick = remember(vm) { MainShellKingPickAction(vm) }, content = MainShellContent9(vm))
            }
        }
    }

    fun goBack(vm: PadelViewModel) = vm.back()
    fun openSearch(vm: PadelViewModel) = vm.setSubpage("search")
    fun openAccount(vm: PadelViewModel) = vm.setSubpage("account")
    fun openPageExternally(context: Context, page: WebPage) = openExternal(context, page.url)
    fun openKingPicks(vm: PadelViewModel) = vm.setSubpage("king")
    fun selectMenDivision(vm: PadelViewModel) = vm.chooseDivision("men")
    fun selectWomenDivision(vm: PadelViewModel) = vm.chooseDivision("women")
    fun openInbox(vm: PadelViewModel) = vm.setSubpage("inbox")
}
