/*
 * Provides the LargeScreenActivityHandler from ServiceLocator for the given activity, and rejects
 * null with NullPointerException through checkNotNullFromProvides. The factory repeats the lookup
 * on every get(). EngineComponent wraps it in DoubleCheck, so MainActivity receives one handler
 * per component. The static method reads no state and can be called directly with any activity.
 */
package app.di;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.largescreen.api.LargeScreenActivityHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class LargeScreenHandlerFactory implements Factory<LargeScreenActivityHandler> {
    public final Provider<FragmentActivity> activityProvider;

    public LargeScreenHandlerFactory(Provider<FragmentActivity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    public static LargeScreenHandlerFactory create(Provider<FragmentActivity> activityProvider) {
        return new LargeScreenHandlerFactory(activityProvider);
    }

    @Override
    public LargeScreenActivityHandler get() {
        return provideLargeScreenHandler(activityProvider.get());
    }

    public static LargeScreenActivityHandler provideLargeScreenHandler(FragmentActivity activity) {
        return Preconditions.checkNotNullFromProvides(
                ServiceLocator.getLargeScreenActivityHandler(activity));
    }
}
