/*
 * Returns StoreUtils.isAvailable for the given context, exposed as a static entry point that Java
 * can call.
 */
package app.network

import android.content.Context
import com.ixtenix.felis.core.util.StoreUtils

abstract class FeatureCheck {
    companion object Checker {
        @JvmStatic
        fun hasFeature(context: Context): Boolean {
           return StoreUtils.isAvailable(context)
        }
    }
}
