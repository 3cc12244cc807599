/*
 * Exposes the EnvironmentInfo returned by CoreServicesModule.getDeviceInfo. The module is stored
 * directly, and every get() asks it again.
 */
package ad.factory;

import com.ixtenix.felis.core.info.EnvironmentInfo;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeviceInfoFactory implements Factory<EnvironmentInfo> {
    public final CoreServicesModule module;

    public DeviceInfoFactory(CoreServicesModule module) {
        this.module = module;
    }

    public static DeviceInfoFactory create(CoreServicesModule module) {
        return new DeviceInfoFactory(module);
    }

    /**
     * A null from getDeviceInfo makes checkNotNullFromProvides throw NullPointerException.
     */
    public static EnvironmentInfo provideDeviceInfo(CoreServicesModule module) {
        return Preconditions.checkNotNullFromProvides(module.getDeviceInfo());
    }

    @Override
    public EnvironmentInfo get() {
        return provideDeviceInfo(module);
    }
}
