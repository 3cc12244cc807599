/*
 * Provides the ObstructionsController for an activity: get() pulls the activity from its provider
 * and passes it to ServiceLocator.getObstructions, rejecting a null result.
 */
package app.di;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.ui.obstructions.ObstructionsController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ObstructionsFactory implements Factory<ObstructionsController> {
    public final Provider<FragmentActivity> activityProvider;

    public ObstructionsFactory(Provider<FragmentActivity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    public static ObstructionsFactory create(Provider<FragmentActivity> activityProvider) {
        return new ObstructionsFactory(activityProvider);
    }

    public static ObstructionsController provideObstructions(FragmentActivity activity) {
        // A null controller throws NullPointerException here instead of causing a failure later at
        // first use.
        return Preconditions.checkNotNullFromProvides(ServiceLocator.getObstructions(activity));
    }

    @Override
    public ObstructionsController get() {
        // The provider is asked again on each call; this factory stores no controller.
        return provideObstructions(this.activityProvider.get());
    }
}
