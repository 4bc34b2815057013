/*
 * Loads the "overview" source through fetchSource, with no further segment, per division and
 * language.
 */
package com.solrivex.android

suspend fun PadelViewModel.fetchOverview(
    division: String,
    language: String,
): Snapshot = fetchSource(division, language, "overview")
