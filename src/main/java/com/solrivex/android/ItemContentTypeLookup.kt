/*
 * Turns an item-to-content-type function into a lookup by list index; an index outside the list
 * throws.
 */
package com.solrivex.android

internal class ItemContentTypeLookup(
    private val contentType: (Any?)->Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
