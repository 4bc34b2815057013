/*
 * Lazily produces a value on first read without locking; the initializer starts null, so it must
 * be set before value is read.
 */
package app.shared

import java.io.Serializable
import actions.ClickAction

// Computes the value once, without any locking.
class UnsafeLazy : LazyValue, Serializable {
    @JvmField var initializer: ClickAction? = null
    @JvmField var _value: Any? = UninitializedMarker

    override val value: Any?
        get() {
            if (_value === UninitializedMarker) {
                _value = initializer!!()
                // Releases the initializer once the value is stored.
                initializer = null
            }
            return _value
        }

    override fun toString(): String = if (_value !== UninitializedMarker) value.toString() else "Lazy value not initialized yet."
}
