package com.solrivex.android

import org.json.JSONObject

// Default per-item function for the history list; yields no value for any item
internal object KingHistoryNullKey : Function1<JSONObject, Void?> {
    /**
     * Typed as Void? because null is the only value it returns.
     */
    override fun invoke(item: JSONObject): Void? = null
}
