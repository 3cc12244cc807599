/*
 * Declares a component that exposes a LorneTia instance, built through a Factory from a
 * FelisComponent2, the launcher activity, an application coroutine scope and navigation.
 */
package lornetia

import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.lornetia.LorneTia
import app.di2.FelisComponent2
import kotlinx.coroutines.CoroutineScope

internal interface LorneTiaComponent {

    val lorneTia: LorneTia

    fun interface Factory {
        fun create(
            felisComponents: FelisComponent2,
            launcherActivity: FragmentActivity,
            applicationScope: CoroutineScope,
            navigation: Navigation
        ): LorneTiaComponent
    }
}
