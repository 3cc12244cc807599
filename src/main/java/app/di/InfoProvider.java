/*
 * Static provide method that exposes ServiceLocator.getDeviceInfo() as EnvironmentInfo and rejects
 * null; the abstract class defines no get().
 */
package app.di;

import com.ixtenix.felis.core.info.EnvironmentInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class InfoProvider implements Factory<EnvironmentInfo> {
    public static EnvironmentInfo provideInfo() {
        return Preconditions.checkNotNullFromProvides(ServiceLocator.getDeviceInfo());
    }
}
