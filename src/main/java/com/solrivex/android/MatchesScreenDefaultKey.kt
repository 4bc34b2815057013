/*
 * Key function that returns null for every item it is given.
 */
package com.solrivex.android

object MatchesScreenDefaultKey : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? = null
}
