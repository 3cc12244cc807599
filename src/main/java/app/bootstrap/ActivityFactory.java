/*
 * Supplies the Activity that ServiceLocator maps from the injected FragmentActivity, resolving the
 * activity again on each get() call and failing with NullPointerException instead of returning
 * null.
 */
package app.bootstrap;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ActivityFactory implements Factory<Activity> {
  public final Provider<FragmentActivity> activityProvider;

  public ActivityFactory(Provider<FragmentActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  public static ActivityFactory create(Provider<FragmentActivity> activityProvider) {
    return new ActivityFactory(activityProvider);
  }

  /**
   * Static, so it can be called without a factory instance; get() is only a thin wrapper around
   * it.
   */
  public static Activity provideActivity(FragmentActivity activity) {
    return Preconditions.checkNotNullFromProvides(ServiceLocator.getActivity(activity));
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }
}
