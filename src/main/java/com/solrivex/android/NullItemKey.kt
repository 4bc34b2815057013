/*
 * A key function that ignores the given item and always returns null.
 */
package com.solrivex.android

internal object NullItemKey : Function1<Any?, Void?> {
    override fun invoke(item: Any?): Void? {
        return null
    }
}
