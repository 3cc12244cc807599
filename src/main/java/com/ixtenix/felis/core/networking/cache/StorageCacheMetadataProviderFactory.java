/*
 * A dependency-injection factory that builds a new LruMemoryCache on every get and needs no
 * inputs. create always returns one shared factory.
 */
package com.ixtenix.felis.core.networking.cache;

import dagger.internal.Factory;

public final class StorageCacheMetadataProviderFactory implements Factory<LruMemoryCache> {

    /**
     * The JVM initializes this holder, and so INSTANCE, only when create first reads it, and does
     * so thread-safely.
     */
    public abstract static class InstanceHolder {
        public static final StorageCacheMetadataProviderFactory INSTANCE = new StorageCacheMetadataProviderFactory();
    }

    public static StorageCacheMetadataProviderFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static LruMemoryCache newInstance() {
        return new LruMemoryCache();
    }

    @Override
    public LruMemoryCache get() {
        return newInstance();
    }
}
