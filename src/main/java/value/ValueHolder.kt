/*
 * Wraps a value so that equality, hash and text all follow it; a null value gives hash 0 and
 * "null".
 */
package value

class ValueHolder(
    val value: Any?
) {
    override fun equals(other: Any?): Boolean {
        return when (other) {
            !is ValueHolder -> false
            else -> this.value == other.value
        }
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return value.toString()
    }
}
