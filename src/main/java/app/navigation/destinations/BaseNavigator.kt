/*
 * Base for navigators that act only while a NavigationImpl is attached: the public navigate first
 * passes canNavigate() and the use-case id to the navigation, then runs the subclass's
 * navigate(data); with nothing attached, navigate and onClose do nothing.
 */
package app.navigation.destinations

import android.os.Bundle
import com.ixtenix.felis.navigation.impl.NavigationImpl

abstract class BaseNavigator {
    protected abstract fun canNavigate(): Boolean

    internal var navigation: NavigationImpl? = null

    fun isAttached(): Boolean = navigation != null

    internal fun attachNavigation(navigation: NavigationImpl) {
        this.navigation = navigation
    }

    fun detachNavigation() {
        navigation = null
    }

    protected abstract fun navigate(data: Any? = null)

    fun navigate(data: Any? = null, useCaseId: Int? = null) {
        navigation?.let {
            it.navigateToCustomDestination(
                canNavigate(),
                useCaseId
            )

            navigate(data)
        }
    }

    fun onClose(returnResult: Int? = null, resultBundle: Bundle? = null) {
        navigation?.popBackStackFromCustomDestination(returnResult, resultBundle)
    }
}
