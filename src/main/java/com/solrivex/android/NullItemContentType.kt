/*
 * A content-type function that ignores its item and always returns null.
 */
package com.solrivex.android

internal object NullItemContentType : (Any?)->Void? {
    override fun invoke(item: Any?): Void? = null
}
