package app.di.providers

import android.content.Context
import com.ixtenix.felis.core.util.StoreUtil

class StartupCheck {

    companion object {

        @JvmStatic
        fun isEnabled(context: Context): Boolean = StoreUtil.isEnabled(context)
    }
}
