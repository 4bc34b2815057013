/*
 * Orders (string, list) pairs by the courtOrder of each pair's string alone, ignoring the lists.
 */
package com.solrivex.android

import java.util.Comparator

class MatchesScreenCourtComparator<T> : Comparator<Pair<String, List<Any>>> {
    override fun compare(a: Pair<String, List<Any>>, b: Pair<String, List<Any>>): Int =
        compareValues(courtOrder(a.first), courtOrder(b.first))
}
