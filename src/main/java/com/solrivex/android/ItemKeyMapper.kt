/*
 * Turns an item key function into an index lookup over the list.
 */
package com.solrivex.android

class ItemKeyMapper(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
