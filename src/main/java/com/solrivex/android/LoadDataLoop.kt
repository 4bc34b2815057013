/*
 * Keeps a Compose state filled with snapshots by calling the latest fetch function held in a
 * State.
 */
package com.solrivex.android

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

// Fetches once, then again after every interval; a non-positive interval stops after the first load.
internal suspend fun loadDataLoop(
    interval: Long, currentFetch: State<suspend () -> List<Snapshot>>,
    state: MutableState<LoadState>
) {
    while (true) {
        try {
            state.value = LoadState(loading = false, snapshots = currentFetch.value(), error = false)
        } catch (cancel: CancellationException) {
            // This is rethrown so that cancelling the coroutine ends the loop instead of being
            // recorded as a load error.
            throw cancel
        } catch (e: Exception) {
            // On failure the earlier snapshots are kept and only the flags change.
            state.value = state.value.copy(loading = false, error = true)
        }
        if (interval <= 0) return
        delay(interval)
    }
}
