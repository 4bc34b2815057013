package com.solrivex.android

import org.json.JSONObject

/**
 * A news item opened in the reader: the item's JSON (a deep link carries only its id), the division
 * it was published in and the language it is read in.
 */
data class ReaderArticle(val raw: JSONObject, val division: String, val language: String)

fun copy(article: ReaderArticle, key: String): String = LocalizedText.text(article.language, key)
