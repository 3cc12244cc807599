/*
 * Exposes an AndroidX Lifecycle for callers to observe.
 */
package app.lifecycle

import androidx.lifecycle.Lifecycle

interface LifecycleProvider {
    val lifecycle: Lifecycle
}
