/*
 * Empty sealed root; Kotlin requires its direct subclasses in this package and module.
 */
package app.data

sealed class DataCopy
