/*
 * Turns an AdUnitResultStorage into an AdResultSink through AdStorageFactory.newNetworkStorage.
 * get() fetches the storage from storageProvider and passes it to provide, which throws a
 * NullPointerException if the module returns null.
 */
package ad.navidad.selection;

import app.ads.AdResultSink;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import navidad.storage.AdUnitResultStorage;

public final class ServiceHandleFactory implements Factory<AdResultSink> {
    public final javax.inject.Provider<AdUnitResultStorage> storageProvider;

    public ServiceHandleFactory(javax.inject.Provider<AdUnitResultStorage> storageProvider) {
        this.storageProvider = storageProvider;
    }

    public static ServiceHandleFactory create(javax.inject.Provider<AdUnitResultStorage> storageProvider) {
        return new ServiceHandleFactory(storageProvider);
    }

    public static AdResultSink provide(AdUnitResultStorage storage) {
        // This class differs from HandleFactory and ServiceHandleProvider only in which
        // AdStorageFactory method it calls.
        return Preconditions.checkNotNullFromProvides(AdStorageFactory.newNetworkStorage(storage));
    }

    @Override
    public AdResultSink get() {
        return provide(storageProvider.get());
    }
}
