/*
 * Supplies a ConsentChecker for the current activity by passing the activity from activityProvider
 * to ServiceLocator.getPlatformService.
 */
package app.bootstrap;

import androidx.fragment.app.FragmentActivity;

import app.consent.ConsentChecker;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SessionFactory implements Factory<ConsentChecker> {
  public final Provider<FragmentActivity> activityProvider;

  public SessionFactory(Provider<FragmentActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  public static SessionFactory create(Provider<FragmentActivity> activityProvider) {
    return new SessionFactory(activityProvider);
  }

  public static ConsentChecker provideSession(FragmentActivity activity) {
    // Returned as the locator gives it; unlike most provide methods in this package, no not-null
    // check is applied.
    return ServiceLocator.getPlatformService(activity);
  }

  @Override
  public ConsentChecker get() {
    return provideSession(activityProvider.get());
  }
}
