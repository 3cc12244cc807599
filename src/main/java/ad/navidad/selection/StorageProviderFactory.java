/*
 * Wraps an AdUnitResultStorage from its provider into an AdResultSink through
 * AdStorageFactory.newTimerStorage, so code that needs a sink is fed by whichever storage is
 * bound.
 */
package ad.navidad.selection;

import dagger.internal.Preconditions;

import app.ads.AdResultSink;

import navidad.storage.AdUnitResultStorage;

public final class StorageProviderFactory implements app.errorreporting.Factory<AdResultSink> {

    public final javax.inject.Provider<AdUnitResultStorage> storageProvider;

    public StorageProviderFactory(javax.inject.Provider<AdUnitResultStorage> storageProvider) {
        this.storageProvider = storageProvider;
    }

    public static StorageProviderFactory create(javax.inject.Provider<AdUnitResultStorage> storageProvider) {
        return new StorageProviderFactory(storageProvider);
    }

    public static AdResultSink provideStorage(AdUnitResultStorage timerStorage) {
        return Preconditions.checkNotNullFromProvides(AdStorageFactory.newTimerStorage(timerStorage));
    }

    @Override
    public AdResultSink get() {
        // The storage is fetched again and newTimerStorage runs again on each call; a null sink
        // throws instead of being returned.
        return provideStorage(storageProvider.get());
    }
}
