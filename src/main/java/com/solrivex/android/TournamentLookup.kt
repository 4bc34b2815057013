package com.solrivex.android

import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import org.json.JSONObject

// Loads the tournament page for a search hit and stores a copy of the hit carrying its English name and category.
internal suspend fun lookupTournament(permits: Semaphore, hit: JSONObject, resolved: MutableMap<String, JSONObject>, division: String, vm: PadelViewModel, language: String) = permits.withPermit {
    val page = vm.fetchSource(division, language, "tournament/" + hit.text("id")).json
    val name = page.text("nameEn")
    // Hits whose page has a blank English name are dropped. The stored value is a copy, so the
    // original hit stays unchanged.
    if (name.isNotBlank()) resolved[hit.text("id")] = JSONObject(hit.toString())
        .put("title", name)
        .put("nameEn", name)
        .put("category", page.text("category"))
}
