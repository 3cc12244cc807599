package com.app.compliance.core.state.updater

/**
 * The first part of a state update runs before the second, whose sources read what it stored.
 */
enum class UpdatePart {
    FIRST,
    SECOND,
}
