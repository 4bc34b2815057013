/*
 * Key function that returns null for every item, whatever its value.
 */
package com.solrivex.android

private object HistoryItemsDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
