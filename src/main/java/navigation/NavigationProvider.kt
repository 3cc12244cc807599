/*
 * Caches one Navigation per activity through ActivityCache; the lambda that builds it from
 * BackgroundNavigationFactory and FelisComponents.instance runs when getOrCreate needs a new one.
 */
package navigation

import androidx.fragment.app.FragmentActivity
import app.background.BackgroundNavigationFactory
import app.injection.FelisComponents
import com.ixtenix.felis.core.util.ActivityCache
import com.ixtenix.felis.navigation.Navigation

object NavigationProvider {

  private val cache = ActivityCache<Navigation>()

  @JvmStatic
  fun getNavigation(activity: FragmentActivity): Navigation {
    return cache.getOrCreate(activity) {
      BackgroundNavigationFactory.get()
        .create(FelisComponents.instance, activity)
        .build()
    }
  }
}
