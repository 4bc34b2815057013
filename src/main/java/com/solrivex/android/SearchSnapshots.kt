package com.solrivex.android

import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import org.json.JSONObject

/**
 * Scope defaults to the division when not given.
 */
suspend fun fetchSearchSnapshot(division: String, model: PadelViewModel, language: String, path: String, scope: String = division, params: Map<String, String> = emptyMap()): Snapshot {
    try {
        return model.api.public_(path, scope, language, params)
    } catch (error: CancellationException) {
        // Rethrown so coroutine cancellation propagates instead of being turned into an
        // unavailable snapshot.
        throw error
    } catch (error: Exception) {
        // Any other failure yields a stale snapshot marked as unavailable
        return Snapshot(JSONObject().put("unavailable", true), true, "")
    }
}

suspend fun CoroutineScope.loadSearchSnapshots(settled: MutableState<String>, division: String, vm: PadelViewModel, language: String): List<Snapshot> {
    val players = async { searchPlayers(settled, division, vm, language) }
    val entities = async { searchEntities(language, settled, division, vm) }
    val men = async { searchMen(division, vm, language) }
    val women = async { searchWomen(division, vm, language) }
    val overview = async { searchOverview(division, vm, language) }
    // All five requests run concurrently; the list always has this fixed order, whatever order
    // they finish in.
    return listOf(players.await(), entities.await(), men.await(), women.await(), overview.await())
}
