/*
 * Turns a per-item key function into an index-based one through items[index].
 */
package com.solrivex.android

private class KingPublicProfileItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
