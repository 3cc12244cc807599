/*
 * Distinguishes file-access from JSON-parsing persistence cases, each tagged with a string.
 */
package com.a11.compliance.core.analytics

enum class PersistenceMode(val tag: String) {
    FILE_ACCESS("file-access"),

    JSON_PARSE("json-parse"),
}
