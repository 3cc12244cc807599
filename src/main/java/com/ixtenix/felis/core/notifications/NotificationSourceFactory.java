/*
 * Supplies NotificationBuilder objects, which need no dependencies, so the factory holds no state
 * and is shared. create returns the one instance held by InstanceHolder, while each get() still
 * constructs a new NotificationBuilder.
 */
package com.ixtenix.felis.core.notifications;

import dagger.internal.Factory;

public final class NotificationSourceFactory implements Factory<NotificationBuilder> {

    public static final class InstanceHolder {

        /**
         * Initialized when InstanceHolder is first loaded, which the JVM does lazily and
         * thread-safely on the first create() call.
         */
        public static final NotificationSourceFactory INSTANCE = new NotificationSourceFactory();

        public static NotificationSourceFactory getInstance() {
            return INSTANCE;
        }
    }

    public static NotificationSourceFactory create() {
        return InstanceHolder.getInstance();
    }

    public static NotificationBuilder newInstance() {
        return new NotificationBuilder();
    }

    @Override
    public NotificationBuilder get() {
        return newInstance();
    }
}
