/*
 * Turns an item content-type function into an index lookup over the given list.
 */
package com.solrivex.android

class ItemContentTypeMapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
