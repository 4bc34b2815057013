/*
 * Fetches the data a search needs, turning failed requests into placeholder snapshots.
 */
package com.solrivex.android

import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import org.json.JSONObject

/**
 * scope defaults to division and query to empty; both pass straight to the public API.
 */
suspend fun PadelViewModel.fetchSource(division: String, language: String, path: String, scope: String = division, query: Map<String, String> = emptyMap()): Snapshot {
    try {
        return api.public(path, scope, language, query)
    } catch (error: CancellationException) {
        // Rethrown so cancelling the coroutine still stops it, rather than yielding an unavailable
        // snapshot.
        throw error
    } catch (error: Exception) {
        // Any other failure yields a stale snapshot marked as unavailable
        return Snapshot(JSONObject().put("unavailable", true), true, "")
    }
}

/**
 * Starts all five fetches concurrently in this scope so their waits overlap.
 */
suspend fun CoroutineScope.loadSearchSnapshots(settled: MutableState<String>, division: String, vm: PadelViewModel, language: String): List<Snapshot> {
    val players = async { vm.fetchPlayers(settled, division, language) }
    val entities = async { vm.fetchSearchEntities(division, language, settled) }
    val men = async { vm.fetchNewsMen(division, language) }
    val women = async { vm.fetchNewsWomen(division, language) }
    val overview = async { vm.fetchOverview(division, language) }
    // Awaited in fixed order, so positions are always players, entities, men's news, women's news,
    // overview.
    return listOf(players.await(), entities.await(), men.await(), women.await(), overview.await())
}
