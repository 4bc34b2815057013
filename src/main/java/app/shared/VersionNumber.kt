/*
 * Represents one fixed version; every instance carries the same code, so any two compare as 0 and
 * are equal.
 */
package app.shared

class VersionNumber : Comparable<VersionNumber> {
    @JvmField
    val versionCode = 131349  // 2.1.21

    override fun compareTo(other: VersionNumber): Int {
        return versionCode - other.versionCode
    }

    override fun equals(other: Any?): Boolean {
        return when (other) {
            !is VersionNumber -> false
            else -> versionCode == other.versionCode
        }
    }

    override fun hashCode(): Int =  versionCode

    override fun toString(): String = "2.1.21"

    /**
     * Shared instance, so callers need not build their own.
     */
    companion object {
        @JvmField
        val current: VersionNumber = VersionNumber()
    }
}
