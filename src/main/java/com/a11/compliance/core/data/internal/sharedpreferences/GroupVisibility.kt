package com.a11.compliance.core.data.internal.sharedpreferences

/**
 * Whether a group of preferences sits in the app's public (default) shared preferences or in the
 * compliance module's private ones. Stored by name.
 */
enum class GroupVisibility {
    PUBLIC,
    PRIVATE,
}
