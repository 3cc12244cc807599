package app.orientation

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.felis.ui.orientation.Orientation

/**
 * Reports the device's physical orientation to a listener while the given lifecycle is resumed.
 */
interface OrientationSensor {
    fun startListening(context: Context, lifecycleOwner: LifecycleOwner, listener: Listener)

    fun interface Listener {
        fun onOrientationChanged(orientation: Orientation)
    }
}
