/*
 * Supplies a new LruMemoryCache on every get() through one shared factory instance that has no
 * dependencies.
 */
package com.ixtenix.felis.core.networking.cache;

import dagger.internal.Factory;

public final class CacheMetadataStoreFactory implements Factory<LruMemoryCache> {

    /**
     * Holds the single factory; the JVM initializes this nested class on first use, so INSTANCE is
     * created when create() first reaches it.
     */
    public static final class InstanceHolder {
        public static final CacheMetadataStoreFactory INSTANCE = new CacheMetadataStoreFactory();

        public static CacheMetadataStoreFactory getInstance() {
            return INSTANCE;
        }
    }

    public static CacheMetadataStoreFactory create() {
        return InstanceHolder.getInstance();
    }

    public static LruMemoryCache newInstance() {
        return new LruMemoryCache();
    }

    @Override
    public LruMemoryCache get() {
        return newInstance();
    }
}
