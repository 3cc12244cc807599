/*
 * Declares a component exposing Navigation, built by its nested factory from FelisComponent2
 * dependencies and the FragmentActivity that navigation works with.
 */
package app.navigation.background;

import androidx.fragment.app.FragmentActivity;

import app.di2.FelisComponent2;

import com.ixtenix.felis.navigation.Navigation;

public interface NavigationComponent {
    Navigation getNavigation();

    interface NavigationComponentFactory {
        NavigationComponent create(
                FelisComponent2 dependencies,
                FragmentActivity activity
        );
    }
}
