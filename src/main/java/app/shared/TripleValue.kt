/*
 * Holds three nullable values as one serializable object, with field-by-field equality and the
 * same 31-based hash scheme as PairValue.
 */
package app.shared

import java.io.Serializable

class TripleValue(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TripleValue) return false

        if (first != other.first) return false
        if (second != other.second) return false
        if (third != other.third) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields add 0, so (1, null, 2) hashes to (31*1+0)*31+2 = 963.
        var result = (first?.hashCode() ?: 0)
        result = 31 * result + (second?.hashCode() ?: 0)
        result = 31 * result + (third?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "($first, $second, $third)"
    }
}
