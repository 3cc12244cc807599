package app.bootstrap;

import android.app.Activity;
import android.widget.RelativeLayout;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ea.a_2;

/**
 * Supplies the banner RelativeLayout for an activity.
 */
public final class RelativeLayoutFactory implements Factory<RelativeLayout> {
  public final a_2<Activity> activityProvider;

  public RelativeLayoutFactory(a_2<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  public static RelativeLayoutFactory create(a_2<Activity> activityProvider) {
    return new RelativeLayoutFactory(activityProvider);
  }

  /**
   * Takes a plain Activity rather than a FragmentActivity, so the output of ActivityFactory can
   * feed it.
   */
  public static RelativeLayout provideRelativeLayout(Activity activity) {
    return Preconditions.d(ServiceLocator.getBannerView(activity));
  }

  @Override
  public RelativeLayout get() {
    return provideRelativeLayout(activityProvider.get());
  }
}
