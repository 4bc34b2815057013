/*
 * Runs lookupTournament for every hit concurrently and returns once all finish.
 */
package com.solrivex.android

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import org.json.JSONObject

internal suspend fun lookupSearchHits(hits: List<JSONObject>, permits: Semaphore, resolved: MutableMap<String, JSONObject>, division: String, vm: PadelViewModel, language: String): Unit = coroutineScope {
    // The shared semaphore caps parallel fetches; coroutineScope cancels remaining lookups if one
    // throws.
    hits.map { async { lookupTournament(permits, it, resolved, division, vm, language) } }.awaitAll()
}
