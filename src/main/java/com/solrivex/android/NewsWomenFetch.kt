/*
 * Loads the "news" source for "women" through fetchSource, per division and language.
 */
package com.solrivex.android

suspend fun PadelViewModel.fetchNewsWomen(
    division: String,
    language: String,
): Snapshot = fetchSource(division, language, "news", "women")
