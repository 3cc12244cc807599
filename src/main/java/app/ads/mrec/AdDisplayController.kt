/*
 * Contract for showing an ad in a container with callbacks, and closing it.
 */
package app.ads.mrec

import android.app.Activity
import app.ads.ContainerHolder
import ads.AdCallbacks

interface AdDisplayController {

    fun show(
        activity: Activity?,
        displayContext: ContainerHolder,
        callbacks: AdCallbacks?
    )

    fun close()
}
