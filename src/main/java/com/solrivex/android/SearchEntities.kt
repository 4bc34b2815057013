package com.solrivex.android

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.Semaphore
import org.json.JSONArray
import org.json.JSONObject

internal suspend fun PadelViewModel.fetchSearchEntities(division: String, language: String, settled: MutableState<String>): Snapshot {
    val base = fetchSource(division, language, "search", query = mapOf("q" to settled.value))
    // Arabic searches and unavailable results are returned unchanged.
    if (language == "ar" || base.json.optBoolean("unavailable")) return base
    // Resolve up to 12 distinct tournament hits, three at a time, within 12 seconds;
    // only the hits that resolved are kept, and "partial" marks a shortfall.
    val hits = base.json.rows("results")
        .filter { it.text("type") == "tournament" && Routes.validId(it.text("id")) }
        .distinctBy { it.text("id") }
        .take(12)
    val resolved = LinkedHashMap<String, JSONObject>()
    val permits = Semaphore(3)
    // On timeout, unfinished lookups are cancelled and hits resolved so far are kept.
    withTimeoutOrNull(12_000) {
        lookupSearchHits(hits, permits, resolved, division, this@fetchSearchEntities, language)
    }
    // Builds on a copy, so base.json keeps its unenriched results. Order follows hits, not
    // completion order.
    val enriched = JSONObject(base.json.toString())
        .put("results", JSONArray(hits.mapNotNull { resolved[it.text("id")] }))
        .put("partial", resolved.size < hits.size)
    // Keeps the base search's cached flag and fetch time.
    return Snapshot(enriched, base.cached, base.fetchedAt)
}
