/*
 * Supplies the ObstructionsView that ServiceLocator.getObstructionsHandler returns for the current
 * activity; get() resolves the activity first, then passes it to the static provide method.
 */
package app.bootstrap;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.ui.obstructions.ObstructionsView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ObstructionsFactory implements Factory<ObstructionsView> {
  public final Provider<FragmentActivity> activityProvider;

  public ObstructionsFactory(Provider<FragmentActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  public static ObstructionsFactory create(Provider<FragmentActivity> activityProvider) {
    return new ObstructionsFactory(activityProvider);
  }

  public static ObstructionsView provideObstructions(FragmentActivity activity) {
    // checkNotNullFromProvides throws NullPointerException on null, so a missing view fails at
    // injection rather than later in use.
    return Preconditions.checkNotNullFromProvides(ServiceLocator.getObstructionsHandler(activity));
  }

  @Override
  public ObstructionsView get() {
    return provideObstructions(activityProvider.get());
  }
}
