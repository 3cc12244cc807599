/*
 * Supplies the Navigation object ServiceLocator returns for the activity obtained from
 * activityProvider, throwing NullPointerException if the locator returns null.
 */
package app.bootstrap;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.navigation.Navigation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NavigationFactory implements Factory<Navigation> {
  /**
   * Must be set before get() runs, since get() dereferences it directly.
   */
  public Provider<FragmentActivity> activityProvider;

  public static Navigation provideNavigation(FragmentActivity activity) {
    return Preconditions.checkNotNullFromProvides(ServiceLocator.getNavigation(activity));
  }

  @Override
  public Navigation get() {
    return provideNavigation(activityProvider.get());
  }
}
