/*
 * Maps a list index to the key computed for the item at that index.
 */
package com.solrivex.android

class MatchesScreenKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
