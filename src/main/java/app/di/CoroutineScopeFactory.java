/*
 * Produces a CoroutineScope for an activity by passing the activity from its provider to
 * ServiceLocator.getLifecycleScope, which must not return null. Because the factory holds that
 * provider, create() makes a new one each time.
 */
package app.di;

import androidx.fragment.app.FragmentActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class CoroutineScopeFactory implements Factory<CoroutineScope> {
    public final Provider<FragmentActivity> activityProvider;

    public CoroutineScopeFactory(Provider<FragmentActivity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    public static CoroutineScopeFactory create(Provider<FragmentActivity> activityProvider) {
        return new CoroutineScopeFactory(activityProvider);
    }

    public static CoroutineScope provideCoroutineScope(FragmentActivity activity) {
        return Preconditions.checkNotNullFromProvides(ServiceLocator.getLifecycleScope(activity));
    }

    @Override
    public CoroutineScope get() {
        // The activity is read from the provider on each get(), so the scope comes from whatever
        // activity the provider yields at that moment.
        return provideCoroutineScope(this.activityProvider.get());
    }
}
