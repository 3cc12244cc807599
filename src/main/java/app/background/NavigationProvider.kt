/*
 * Declares how a Navigation is created, with a single-method factory that builds the provider from
 * FelisComponents and a FragmentActivity.
 */
package app.background

import androidx.fragment.app.FragmentActivity
import app.injection.FelisComponents
import com.ixtenix.felis.navigation.Navigation

interface NavigationProvider {
    fun createNavigation(): Navigation

    fun interface NavigationProviderFactory {
        fun createNavigationProvider(
            components: FelisComponents,
            activity: FragmentActivity
        ): NavigationProvider
    }
}
