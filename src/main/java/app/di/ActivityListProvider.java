/*
 * Static provide method that returns ServiceLocator.getServiceList(activity) and rejects null; the
 * class is abstract and has no get(), so this method is its only entry point.
 */
package app.di;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ActivityListProvider implements Factory<List> {
    public static List provideActivityList(FragmentActivity activity) {
        return Preconditions.checkNotNullFromProvides(ServiceLocator.getServiceList(activity));
    }
}
