/*
 * Lazily produces a value by double-checked locking: a volatile read first, then a second check
 * inside the lock, so within one instance only one thread runs the initializer.
 */
package app.shared

import java.io.Serializable
import actions.ClickAction

// Computes the value once; the initializer runs under a lock.
class SynchronizedLazy(initializer: ClickAction) : LazyValue, Serializable {
    @JvmField var initializer: ClickAction? = initializer
    @Volatile @JvmField var _value: Any? = UninitializedMarker
    /**
     * Locks on the object itself, so outside code synchronizing on it shares this lock.
     */
    @JvmField val lock: Any = this

    override val value: Any?
        get() {
            val _v1 = this._value
            if (_v1 !== UninitializedMarker) {
                return _v1
            }

            return synchronized(lock) {
                val _v2 = _value
                if (_v2 !== UninitializedMarker) {
                    _v2
                } else {
                    val typedValue = initializer!!()
                    _value = typedValue
                    // Dropping the initializer lets it be collected once the value exists.
                    initializer = null
                    typedValue
                }
            }
        }

    override fun toString(): String = if (_value !== UninitializedMarker) value.toString() else "Lazy value not initialized yet."
}
