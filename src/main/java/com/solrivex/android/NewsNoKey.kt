/*
 * Shared function object that returns null for any item it gets.
 */
package com.solrivex.android

private object NewsNoKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
