/*
 * Exposes StoreUtils.isAasEnabled as a static method taking the context.
 */
package app.di.providers

import android.content.Context
import com.ixtenix.felis.core.util.StoreUtils

class StartupCheck {

    companion object {

        @JvmStatic
        fun isEnabled(context: Context): Boolean = StoreUtils.isAasEnabled(context)
    }
}
