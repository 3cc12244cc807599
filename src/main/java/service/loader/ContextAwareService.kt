/*
 * Defines a Loader of Unit that can also be attached to and detached from an Android Context.
 */
package service.loader

import android.content.Context
import callback.Loader

interface ContextAwareService : Loader<Unit> {
    fun attach(context: Context)
    fun detach(context: Context)
}
