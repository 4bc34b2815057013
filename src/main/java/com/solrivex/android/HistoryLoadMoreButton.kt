/*
 * Full-width load-more button for the history list: a click writes next into the shared cursor
 * state, and the button is disabled while data is loading.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

internal class HistoryLoadMoreButton(
    private val data: LoadState,
    private val cursor: MutableState<String>,
    private val next: String,
    private val vm: PadelViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val disabled = data.loading
        // The click handler is remembered keyed on cursor and next, so it is rebuilt only when
        // either changes.
        OutlinedButton(
            onClick = remember(cursor, next) {
                { setHistoryCursor(next, cursor) }
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = disabled.not(),
        ) {
            Text(vm.text("loadMore"))
        }
    }

    /**
     * As a companion function, setHistoryCursor lets the click lambda capture only cursor and
     * next, not the button instance.
     */
    private companion object {
        fun setHistoryCursor(value: String, cursor: MutableState<String>) {
            cursor.value = value
        }
    }
}
