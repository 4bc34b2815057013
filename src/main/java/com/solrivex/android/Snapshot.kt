/*
 * A JSON payload, its cached flag and its fetch-time text.
 */
package com.solrivex.android

import org.json.JSONObject

data class Snapshot(val json: JSONObject, val cached: Boolean, val fetchedAt: String)
