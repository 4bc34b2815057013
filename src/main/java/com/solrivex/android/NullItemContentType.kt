package com.solrivex.android

/**
 * Content type function that returns null for every item.
 */
internal object NullItemContentType : (Any?)->Void? {
    override fun invoke(p1: Any?): Void? = null
}
