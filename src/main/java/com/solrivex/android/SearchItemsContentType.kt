/*
 * Turns a list index into the content type of that item.
 */
package com.solrivex.android

class SearchItemsContentType(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
