/*
 * Pairs a news item's raw JSON with the division it belongs to.
 */
package com.solrivex.android

import org.json.JSONObject

data class NewsEntry(val raw: JSONObject, val division: String)
