/*
 * Dagger factory for AppsFlyerPrefsMigration with no dependencies: create() always hands out one
 * shared factory, while every get() still constructs a fresh migration object.
 */
package com.ixtenix.felis.core.analytics;

import dagger.internal.Factory;

public final class EventQueueFactory implements Factory<AppsFlyerPrefsMigration> {

    // Lazily initialised holder of the shared factory instance.
    public static final class SingletonHolder {
        /**
         * The JVM initialises this field once, when the holder class is first loaded, so no
         * locking is needed.
         */
        public static final EventQueueFactory instance = new EventQueueFactory();

        public static EventQueueFactory getInstance() {
            return instance;
        }
    }

    public static EventQueueFactory create() {
        return SingletonHolder.getInstance();
    }

    public static AppsFlyerPrefsMigration newInstance() {
        return new AppsFlyerPrefsMigration();
    }

    @Override
    public AppsFlyerPrefsMigration get() {
        return newInstance();
    }
}
