/*
 * Holds debug flags; the two nullable strings default to null when omitted.
 */
package app.config

data class DebugInfo(
        val isOverriddenGrid: String? = null,
        val isDebugIconEnabled: Boolean,
        val devBackendVersionUsed: String? = null
)
