/*
 * Wraps a value that is already known; resolve and get both return it unchanged.
 */
package tasks.config

data class ValueProvider<T>(private val value: T) : AdapterIbaStatusRegistry<T> {
    override fun resolve(): T = get()
    override fun get(): T = value
}
