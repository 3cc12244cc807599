/*
 * Declares an empty generic contract over a non-null T and a V.
 */
package app.common

interface Converter<T : Any, V>
