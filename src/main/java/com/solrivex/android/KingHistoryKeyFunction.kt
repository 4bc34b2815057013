/*
 * Adapts a per-item key function so it takes a list index, reading items[index].
 */
package com.solrivex.android

import org.json.JSONObject

internal class KingHistoryKeyFunction(
    private val key: Function1<JSONObject, Any>,
    private val items: List<JSONObject>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
