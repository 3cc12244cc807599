/*
 * Dagger provider whose get returns a fresh RemoteConfigDtoMapper each time. getInstance returns
 * the single factory held in InstanceHolder, which is built once on that class's first use.
 */
package app.config.mapping;

import dagger.internal.Factory;

public final class ServiceFactory implements Factory<RemoteConfigDtoMapper> {
    @Override
    public RemoteConfigDtoMapper get() {
        return newInstance();
    }

    public static ServiceFactory getInstance() {
        return InstanceHolder.getInstance();
    }

    public static RemoteConfigDtoMapper newInstance() {
        return new RemoteConfigDtoMapper();
    }

    public static final class InstanceHolder {
        public static final ServiceFactory INSTANCE = new ServiceFactory();

        public static ServiceFactory getInstance() {
            return INSTANCE;
        }
    }
}
