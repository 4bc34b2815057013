/*
 * Item key function that returns null for every item it receives.
 */
package com.solrivex.android

object ItemKeyNone : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? = null
}
