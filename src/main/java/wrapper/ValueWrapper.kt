/*
 * Wraps a nullable value so that equality, hash code and text all follow the wrapped value. A null
 * value has hash 0 and prints as "null".
 */
package wrapper

class ValueWrapper(val value: Any?) {
    override fun equals(other: Any?): Boolean {
        if (other !is ValueWrapper) {
            return false
        }

        return value == other.value
    }

    override fun hashCode(): Int {
        return value?.hashCode() ?: 0
    }

    override fun toString(): String {
        return value.toString()
    }
}
