/*
 * Supplies the LargeScreenActivityHandler for the current activity: get() resolves the activity
 * provider, and provideLargeScreenActivityHandler asks ServiceLocator.getLargeScreenController for
 * the handler, rejecting null.
 */
package app.bootstrap;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.largescreen.api.LargeScreenActivityHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LargeScreenActivityHandlerFactory implements Factory<LargeScreenActivityHandler> {
  /**
   * Final and set once in the constructor; get() calls it each time, so the activity used is
   * whatever the provider currently returns.
   */
  public final Provider<FragmentActivity> activityProvider;

  public LargeScreenActivityHandlerFactory(Provider<FragmentActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  public static LargeScreenActivityHandlerFactory create(
      Provider<FragmentActivity> activityProvider) {
    return new LargeScreenActivityHandlerFactory(activityProvider);
  }

  public static LargeScreenActivityHandler provideLargeScreenActivityHandler(
      FragmentActivity activity) {
    return Preconditions.checkNotNullFromProvides(ServiceLocator.getLargeScreenController(activity));
  }

  @Override
  public LargeScreenActivityHandler get() {
    return provideLargeScreenActivityHandler(activityProvider.get());
  }
}
