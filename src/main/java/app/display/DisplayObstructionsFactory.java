/*
 * Supplies an ObstructionsView for an activity from DisplayModule and fails if the module returns
 * null. get reads the activity from activityProvider, which must be assigned first.
 */
package app.display;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.ui.obstructions.ObstructionsView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DisplayObstructionsFactory implements Factory<ObstructionsView> {
    public Provider<FragmentActivity> activityProvider;

    public static ObstructionsView create(FragmentActivity activity) {
        return Preconditions.checkNotNullFromProvides(DisplayModule.Companion.provideObstructionsView(activity));
    }

    @Override
    public ObstructionsView get() {
        return create(activityProvider.get());
    }
}
