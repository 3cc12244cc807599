/*
 * Supplies UserState for an activity by passing the provider's activity to
 * ServiceLocator.getUserState; create() makes a new factory each time because the factory holds
 * that provider.
 */
package app.di;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.userstate.UserState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class UserStateFactory implements Factory<UserState> {
    public final Provider<FragmentActivity> activityProvider;

    public UserStateFactory(Provider<FragmentActivity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    public static UserStateFactory create(Provider<FragmentActivity> activityProvider) {
        return new UserStateFactory(activityProvider);
    }

    public static UserState provideUserState(FragmentActivity activity) {
        // Rejects a null lookup with NullPointerException, so no null UserState is ever injected.
        return Preconditions.checkNotNullFromProvides(ServiceLocator.getUserState(activity));
    }

    @Override
    public UserState get() {
        return provideUserState(this.activityProvider.get());
    }
}
