/*
 * Supplies the LorneTia for the activity returned by activityProvider, delegating to
 * ServiceLocator.getLorneTia and turning a null result into NullPointerException.
 */
package app.bootstrap;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.lornetia.LorneTia;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LorneTiaFactory implements Factory<LorneTia> {
  /**
   * Read on every get(), so it must be assigned before get() is first called.
   */
  public Provider<FragmentActivity> activityProvider;

  public static LorneTia provideLorneTia(FragmentActivity activity) {
    return Preconditions.checkNotNullFromProvides(ServiceLocator.getLorneTia(activity));
  }

  @Override
  public LorneTia get() {
    return provideLorneTia(activityProvider.get());
  }
}
