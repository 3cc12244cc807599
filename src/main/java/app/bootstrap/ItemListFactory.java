/*
 * Supplies the list of ContextInitializer objects that ServiceLocator.getPlugins returns for the
 * given activity, reading the activity from activityProvider on each get().
 */
package app.bootstrap;

import androidx.fragment.app.FragmentActivity;

import app.startup.ContextInitializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import java.util.List;

public final class ItemListFactory implements Factory<List<ContextInitializer>> {
  public Provider<FragmentActivity> activityProvider;

  public static List<ContextInitializer> provideItemList(FragmentActivity activity) {
    // A null list throws NullPointerException; an empty list passes through unchanged.
    return Preconditions.checkNotNullFromProvides(ServiceLocator.getPlugins(activity));
  }

  @Override
  public List<ContextInitializer> get() {
    return provideItemList(activityProvider.get());
  }
}
