/*
 * Maps a list index to the key computed from that list item, reading the list on each call.
 */
package com.solrivex.android

internal class ItemKeyLookup(private val key: (Any?) -> Any?, private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
