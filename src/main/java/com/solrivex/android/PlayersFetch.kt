package com.solrivex.android

import androidx.compose.runtime.MutableState

internal suspend fun PadelViewModel.fetchPlayers(
    settled: MutableState<String>,
    division: String,
    language: String,
    offset: Int = 0,
): Snapshot {
    // Reads the settled query once, then asks for all scopes, 48 players from offset.
    val query = settled.value
    return fetchSource(
        division,
        language,
        "players",
        query = mapOf("scope" to "all", "q" to query, "limit" to "48", "offset" to offset.toString()),
    )
}
