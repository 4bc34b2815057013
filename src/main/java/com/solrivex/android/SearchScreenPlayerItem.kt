package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class SearchScreenPlayerItem(val items: List<Player>, val vm: PadelViewModel) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(owner: LazyItemScope, i: Int, composer: Composer, changed: Int) {
        // Marks which arguments changed so the item can be skipped when nothing did
        var dirty: Int
        // Bits 6 carry the owner's change state; when the caller left them unset, the composer is
        // asked whether the owner changed.
        if ((changed and 6) == 0) {
            dirty = (if (composer.changed(owner)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        // Bits 0x30 do the same for the index: 32 means changed, 16 unchanged.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(i)) 32 else 16)
        }
        // The body is skipped only when both owner and index report unchanged. Otherwise it runs.
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(-632812321, dirty, -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            // Throws if i is outside items.
            val player = this.items[i]
            composer.startReplaceGroup(1189420404)
            CardBox(null, null,
                rememberComposableLambda(95392375, true,
                    PlayerSearchContent(player, this.vm), composer, 54), composer, 384, 3)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            return
        }
        composer.skipToGroupEnd()
    }
}
