package app.bootstrap;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.share.Share;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ea.a_2;

/**
 * Supplies the share feature bound to the activity that the provider yields.
 */
public final class ShareFactory implements Factory<Share> {
  public final a_2<FragmentActivity> activityProvider;

  public ShareFactory(a_2<FragmentActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  public static ShareFactory create(a_2<FragmentActivity> activityProvider) {
    return new ShareFactory(activityProvider);
  }

  public static Share provideShare(FragmentActivity activity) {
    return Preconditions.d(ServiceLocator.getShare(activity));
  }

  @Override
  public Share get() {
    // The activity is resolved per call; the factory caches nothing.
    return provideShare(activityProvider.get());
  }
}
