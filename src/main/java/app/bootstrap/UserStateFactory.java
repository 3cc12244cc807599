/*
 * Supplies the UserState that ServiceLocator returns for the current activity: get() fetches the
 * activity from activityProvider, and provideUserState delegates to the locator.
 */
package app.bootstrap;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.userstate.UserState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UserStateFactory implements Factory<UserState> {
  public final Provider<FragmentActivity> activityProvider;

  public UserStateFactory(Provider<FragmentActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  public static UserStateFactory create(Provider<FragmentActivity> activityProvider) {
    return new UserStateFactory(activityProvider);
  }

  public static UserState provideUserState(FragmentActivity activity) {
    // NullPointerException is thrown if the locator returns null, so the injected UserState is
    // never null.
    return Preconditions.checkNotNullFromProvides(ServiceLocator.getUserState(activity));
  }

  @Override
  public UserState get() {
    return provideUserState(activityProvider.get());
  }
}
