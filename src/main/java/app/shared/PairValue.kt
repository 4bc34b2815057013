/*
 * Holds two nullable values as one serializable object, compared and hashed field by field so
 * equal pairs match as map keys.
 */
package app.shared

import java.io.Serializable

class PairValue(@JvmField val first: Any?, @JvmField val second: Any?) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PairValue) return false

        if (first != other.first) return false
        if (second != other.second) return false

        return true
    }

    override fun hashCode(): Int {
        var result = (first?.hashCode() ?: 0)
        // Null fields add 0, so (null, 5) hashes to 5.
        result = 31 * result + (second?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "($first, $second)"
    }
}
