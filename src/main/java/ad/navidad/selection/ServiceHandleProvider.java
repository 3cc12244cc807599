/*
 * Produces an AdResultSink by wrapping the AdUnitResultStorage from storageProvider through
 * AdStorageFactory.newStateStorage, with a null check on the result.
 */
package ad.navidad.selection;

import app.ads.AdResultSink;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import navidad.storage.AdUnitResultStorage;

public final class ServiceHandleProvider implements Factory<AdResultSink> {
    public final javax.inject.Provider<AdUnitResultStorage> storageProvider;

    public ServiceHandleProvider(javax.inject.Provider<AdUnitResultStorage> storageProvider) {
        this.storageProvider = storageProvider;
    }

    public static ServiceHandleProvider create(javax.inject.Provider<AdUnitResultStorage> storageProvider) {
        return new ServiceHandleProvider(storageProvider);
    }

    public static AdResultSink provide(AdUnitResultStorage storage) {
        return Preconditions.checkNotNullFromProvides(AdStorageFactory.newStateStorage(storage));
    }

    @Override
    public AdResultSink get() {
        // Each call fetches the storage again and calls newStateStorage again; this class retains
        // no sink.
        return provide(storageProvider.get());
    }
}
