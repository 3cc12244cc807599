/*
 * Declares an empty contract over a non-null T and a covariant, output-only D.
 */
package app.common

interface TypedKey<T : Any, out D>
