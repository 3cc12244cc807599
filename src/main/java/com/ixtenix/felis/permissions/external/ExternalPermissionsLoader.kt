/*
 * Finds every ExternalPermissionsProvider through ServiceLoader and calls each one's load(Unit)
 * first. It then merges their required permissions into one mutable list, with no duplicates and
 * in first-seen order.
 */
package com.ixtenix.felis.permissions.external

import androidx.fragment.app.FragmentActivity
import java.util.ServiceLoader

internal interface ExternalPermissionsLoader {
    companion object {
        fun collectRequiredPermissions(activity: FragmentActivity) = ServiceLoader.load(
            ExternalPermissionsProvider::class.java,
            ExternalPermissionsProvider::class.java.classLoader,
        ).map { loader ->
            loader.load(Unit)
            // The map is eager, so every provider is loaded before any is asked for permissions.
            loader
        }.fold(LinkedHashSet<String>()) { acc, externalPermissionsProvider ->
            acc.addAll(externalPermissionsProvider.getRequiredPermissions(activity))
            // The LinkedHashSet keeps only one copy of a permission listed by two providers, such
            // as CAMERA.
            acc
        }.toMutableList()
    }
}
