package app.bootstrap

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.LegacyEngineBinding
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.lornetia.LorneTia
import com.ixtenix.felis.ui.obstructions.ObstructionsView

/**
 * Contains modules necessary for main screen scope (bound to the MainActivity).
 */
internal interface MainScreenComponents {
    /**
     * A bridge to allow other features to show obstructions.
     */
    fun getObstructionsHandler(): ObstructionsView

    /**
     * Takes the concrete MainActivity. It can only be called on an instance the Factory already
     * created.
     */
    fun attach(mainActivity: MainActivity)

    /**
     * The caller supplies the engine bindings. Each created instance belongs to one main screen
     * scope.
     */
    interface Factory {
        fun create(
            context: Context,
            lifecycleOwner: LifecycleOwner,
            engineBinding: EngineBinding,
            legacyEngineBinding: LegacyEngineBinding,
            fragmentActivity: FragmentActivity,
        ): MainScreenComponents
    }

    fun getLorneTia(): LorneTia

}
