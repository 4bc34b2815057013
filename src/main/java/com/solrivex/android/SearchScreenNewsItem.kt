package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class SearchScreenNewsItem(val items: List<NewsEntry>, val vm: PadelViewModel) {
    @Composable
    operator fun invoke(owner: LazyItemScope, i: Int) {
        val entry = items[i]
        // The action is rebuilt when the view model or entry instance changes, so a reused row
        // never opens the previous entry.
        val openEntry = remember(vm, entry) { NewsEntryClickAction(vm, entry) }
        CardBox(onClick = openEntry) { NewsEntryContent(entry, false, vm) }
    }
}

// Opens a news search result in the article reader, under the division of the feed it came from.
internal class NewsEntryClickAction(private val vm: PadelViewModel, private val entry: NewsEntry) : () -> Unit {
    override fun invoke() = vm.openArticle(entry.raw, entry.division)
}
