package com.solrivex.android

// Default content type: every item has none
object SearchItemsNoContentType : (Any?) -> Nothing? {
    /**
     * Returns null for every item, so all items share one content type.
     */
    override fun invoke(it: Any?): Nothing? = null
}
