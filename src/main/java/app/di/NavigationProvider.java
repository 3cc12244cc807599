/*
 * Static provide method that returns ServiceLocator.getNavigation(activity) as Navigation and
 * throws NullPointerException on null; the class is abstract and has no get().
 */
package app.di;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.navigation.Navigation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class NavigationProvider implements Factory<Navigation> {
    public static Navigation provideNavigation(FragmentActivity activity) {
        return Preconditions.checkNotNullFromProvides(ServiceLocator.getNavigation(activity));
    }
}
