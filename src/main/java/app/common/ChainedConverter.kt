/*
 * Extends Converter with the same T and V and adds no members of its own.
 */
package app.common

interface ChainedConverter<T : Any, V> : Converter<T, V>
