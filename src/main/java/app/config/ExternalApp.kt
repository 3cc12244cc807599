/*
 * Wraps the package name string of one external app entry.
 */
package app.config

data class ExternalApp(
        val packageName: String
)
