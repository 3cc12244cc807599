/*
 * Supplies the Share object ServiceLocator returns for the injected activity; get() resolves the
 * activity each time and passes it to provideShare.
 */
package app.bootstrap;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.share.Share;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ShareFactory implements Factory<Share> {
  public final Provider<FragmentActivity> activityProvider;

  public ShareFactory(Provider<FragmentActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  public static ShareFactory create(Provider<FragmentActivity> activityProvider) {
    return new ShareFactory(activityProvider);
  }

  public static Share provideShare(FragmentActivity activity) {
    // A null Share from the locator throws NullPointerException rather than being injected.
    return Preconditions.checkNotNullFromProvides(ServiceLocator.getShare(activity));
  }

  @Override
  public Share get() {
    return provideShare(activityProvider.get());
  }
}
