/*
 * Read-only access to three nullable stored preference values.
 */
package app.prefs

interface PreferenceReader {
    fun readToken(): String?

    fun readVersion(): Int?

    fun readLocale(): String?
}
