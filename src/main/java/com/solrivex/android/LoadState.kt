/*
 * Loading state: json comes from the first snapshot; stale after an error or any cached snapshot.
 */
package com.solrivex.android

data class LoadState(val loading: Boolean = true, val snapshots: List<Snapshot> = emptyList(), val error: Boolean = false) {
    val json get() = snapshots.firstOrNull()?.json
    val stale get() = error || snapshots.any { it.cached }
}
