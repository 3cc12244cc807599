/*
 * Context loader that also opens a screen for an activity.
 */
package app.launch

import android.app.Activity
import android.content.Context
import callback.Loader

interface ActivityHandler : Loader<Context> {

    fun openScreen(activity: Activity, handlerModule: HandlerModule?)
}
