/*
 * A Logger3 that only carries the name it was created with.
 */
package app.logging2

class NamedValue(override val name: String) : Logger3
