/*
 * Function object that returns null for every input item, ignoring the item itself.
 */
package com.solrivex.android

private object KingPublicProfileNoKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
