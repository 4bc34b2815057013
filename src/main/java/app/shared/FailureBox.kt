/*
 * Wraps a thrown exception as a serializable value whose equality and hash come from that
 * exception.
 */
package app.shared

import java.io.Serializable

class FailureBox(@JvmField val exception: Throwable) : Serializable {
    override fun equals(other: Any?): Boolean {
        return other is FailureBox && exception == other.exception
    }

    override fun hashCode(): Int {
        return exception.hashCode()
    }

    override fun toString(): String = "Failure($exception)"
}
