package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class SearchScreenNewsItem(val items: List<NewsEntry>, val vm: PadelViewModel) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(owner: LazyItemScope, i: Int, composer: Composer, changed: Int) {
        // Marks which arguments changed so the item can be skipped when nothing did
        var dirty: Int
        if ((changed and 6) == 0) {
            dirty = (if (composer.changed(owner)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(i)) 32 else 16)
        }
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(-632812321, dirty, -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            val entry = this.items[i]
            composer.startReplaceGroup(1171655562)
            // Keeps the remembered click action in its own group, apart from the card.
            composer.startReplaceGroup(-1633490746)
            // The action is rebuilt when the view model or entry instance changes, so a reused row
            // never opens the previous entry.
            val invalid = composer.changedInstance(this.vm) or composer.changedInstance(entry)
            var action = composer.rememberedValue()
            // Composer.Empty means nothing is remembered yet, as on first composition.
            if (invalid || action === Composer.Empty) {
                action = NewsEntryClickAction(this.vm, entry)
                composer.updateRememberedValue(action)
            }
            @Suppress("UNCHECKED_CAST")
            val clickAction = action as Function0<Unit>?
            composer.endReplaceGroup()
            // Reusing the remembered action keeps the same instance across recompositions while vm
            // and entry stay unchanged.
            CardBox(null, clickAction,
                rememberComposableLambda(1519960058, true,
                    NewsEntryContent(entry), composer, 54), composer, 384, 1)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            return
        }
        composer.skipToGroupEnd()
    }
}
