/*
 * Asks every ExternalPermissionsSource that ServiceLoader finds to load, then collects and merges
 * the permissions each one reports, in first-seen order and without duplicates.
 */
package com.ixtenix.felis.permissions.external

import androidx.fragment.app.FragmentActivity
import java.util.ServiceLoader

internal fun collectExternalPermissions(activity: FragmentActivity): MutableList<String> {
    // A LinkedHashSet drops names reported by more than one source while keeping the order they
    // were first seen.
    val result = LinkedHashSet<String>()
    val sources = ArrayList<ExternalPermissionsSource>()
    ServiceLoader.load(
        ExternalPermissionsSource::class.java,
        ExternalPermissionsSource::class.java.classLoader
    )
        .iterator()
        .forEach {
            it.load(Unit)
            sources += it
        }
    sources.forEach {
        result += it.getExternalPermissions(activity)
    }
    return result.toMutableList()
}
