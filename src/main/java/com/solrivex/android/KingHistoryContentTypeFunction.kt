/*
 * Adapts a per-item content-type function so it takes a list index, reading items[index].
 */
package com.solrivex.android

import org.json.JSONObject

internal class KingHistoryContentTypeFunction(
    private val contentType: Function1<JSONObject, Any?>,
    private val items: List<JSONObject>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
