package app.startup

import android.content.Context
import callback.Loader

/**
 * Adds an explicit initialize entry point alongside the inherited Loader contract.
 */
interface ContextInitializer : Loader<Context> {

    /**
     * Initializes the component with the given [context]
     */
    fun initialize(context: Context)
}
