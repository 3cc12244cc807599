/*
 * Base for custom screens driven through an attached NavigationImpl; while detached,
 * dispatchNavigate and close do nothing. dispatchNavigate opens the screen under getId() before
 * calling the subclass's navigate, so navigate always runs with the screen already open.
 */
package navigation

import android.os.Bundle
import com.ixtenix.felis.navigation.impl.NavigationImpl

abstract class NavigationController<TArgs> {

  private var navigation: NavigationImpl? = null

  fun detach() {
    navigation = null
  }

  fun isAttached() = navigation != null

  fun dispatchNavigate(args: TArgs? = null, customScreenBackPressedAction: Int? = null) {
    navigation?.let {
      it.openCustomScreen(getId(), customScreenBackPressedAction)
      navigate(args)
    }
  }

  fun close(customScreenBackPressedAction: Int? = null, logData: Bundle? = null) {
    navigation?.closeCustomScreen(customScreenBackPressedAction, logData)
  }

  fun attach(navigation: NavigationImpl) {
    this.navigation = navigation
  }

  abstract fun getId(): Boolean

  abstract fun navigate(args: TArgs? = null)
}
