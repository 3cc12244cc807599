/*
 * Exposes the whole-process lifecycle from ProcessLifecycleOwner as the app state; the application
 * parameter is never read.
 */
package app.lifecycle

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

class ProcessLifecycleProvider(
    private val application: Application,
) : ApplicationState {

    override val lifecycle: Lifecycle
        get() = ProcessLifecycleOwner.get().lifecycle
}
