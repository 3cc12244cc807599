/*
 * Factory helpers: one returns the obstructions controller for a fragment activity from
 * ObstructionsProvider, and the other creates a new OrientationTracker on each call, typed as an
 * OrientationSensor.
 */
package app.components

import androidx.fragment.app.FragmentActivity
import app.orientation.OrientationSensor
import app.orientation.OrientationTracker
import com.ixtenix.felis.ui.obstructions.ObstructionsController
import com.ixtenix.felis.ui.obstructions.ObstructionsProvider

interface ObstructionsUiModule {
    companion object factory {
        fun createObstructionsView(activity: FragmentActivity): ObstructionsController? {
            return ObstructionsProvider.getController(activity)
        }

        fun createObstructionsController(): OrientationSensor {
            return OrientationTracker()
        }
    }
}
