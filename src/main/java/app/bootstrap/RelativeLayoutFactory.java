/*
 * Supplies the RelativeLayout that ServiceLocator.getBanner returns for an activity; unlike most
 * factories here, it takes a plain Activity provider rather than a FragmentActivity one.
 */
package app.bootstrap;

import android.app.Activity;
import android.widget.RelativeLayout;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RelativeLayoutFactory implements Factory<RelativeLayout> {
  public final Provider<Activity> activityProvider;

  public RelativeLayoutFactory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  public static RelativeLayoutFactory create(Provider<Activity> activityProvider) {
    return new RelativeLayoutFactory(activityProvider);
  }

  public static RelativeLayout provideRelativeLayout(Activity activity) {
    // Any Activity works as input; a null layout from the locator throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(ServiceLocator.getBanner(activity));
  }

  @Override
  public RelativeLayout get() {
    return provideRelativeLayout(activityProvider.get());
  }
}
