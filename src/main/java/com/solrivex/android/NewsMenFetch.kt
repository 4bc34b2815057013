/*
 * Loads the "news" source for "men" through fetchSource, per division and language.
 */
package com.solrivex.android

suspend fun PadelViewModel.fetchNewsMen(
    division: String,
    language: String,
): Snapshot = fetchSource(division, language, "news", "men")
