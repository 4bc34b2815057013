/*
 * Maps a list index to the content type computed for its item; indexes outside items throw.
 */
package com.solrivex.android

class MatchesScreenContentTypeAt(
    private val contentType: (Any?) -> Any,
    private val items: List<Any>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
