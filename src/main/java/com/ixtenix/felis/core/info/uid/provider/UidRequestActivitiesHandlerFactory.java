/*
 * A dependency-injection factory for UidRequestActivitiesHandler, which needs no inputs. create
 * hands back one shared factory, while get and newInstance build a new handler on every call.
 */
package com.ixtenix.felis.core.info.uid.provider;

import dagger.internal.Factory;

public final class UidRequestActivitiesHandlerFactory implements Factory<UidRequestActivitiesHandler> {

    /**
     * The holder class is initialized by the JVM only when create first reads INSTANCE, and that
     * initialization is thread-safe.
     */
    public abstract static class InstanceHolder {
        public static final UidRequestActivitiesHandlerFactory INSTANCE = new UidRequestActivitiesHandlerFactory();
    }

    public static UidRequestActivitiesHandlerFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static UidRequestActivitiesHandler newInstance() {
        return new UidRequestActivitiesHandler();
    }

    @Override
    public UidRequestActivitiesHandler get() {
        return newInstance();
    }
}
