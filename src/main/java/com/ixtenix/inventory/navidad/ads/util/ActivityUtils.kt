/*
 * Turns an activity's lifecycle into a flow of whether it is resumed.
 */
package com.ixtenix.inventory.navidad.ads.util

import android.app.Activity
import androidx.core.app.ComponentActivity
import androidx.lifecycle.Lifecycle
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

// Helper to observe activity state
fun Activity.activityActive(): Flow<Boolean> {
    // Any activity that is not a ComponentActivity throws when called. Repeated values are
    // dropped, and a state is emitted only after it has held for 200 ms.
    return (this as? ComponentActivity)
        ?.lifecycle
        ?.currentStateFlow
        ?.map { state -> state == Lifecycle.State.RESUMED }
        ?.distinctUntilChanged()
        ?.debounce(200.milliseconds)
        ?: throw UnsupportedOperationException("Activity is not a ComponentActivity")
}
