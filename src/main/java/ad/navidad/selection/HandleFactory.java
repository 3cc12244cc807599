/*
 * Adapts an AdUnitResultStorage into an AdResultSink. get() fetches the storage from
 * storageProvider and hands it to the static provide, which builds the sink through
 * AdStorageFactory.newEventStorage.
 */
package ad.navidad.selection;

import app.ads.AdResultSink;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import navidad.storage.AdUnitResultStorage;

public final class HandleFactory implements Factory<AdResultSink> {
    public final javax.inject.Provider<AdUnitResultStorage> storageProvider;

    public HandleFactory(javax.inject.Provider<AdUnitResultStorage> storageProvider) {
        this.storageProvider = storageProvider;
    }

    public static HandleFactory create(javax.inject.Provider<AdUnitResultStorage> storageProvider) {
        return new HandleFactory(storageProvider);
    }

    public static AdResultSink provide(AdUnitResultStorage storage) {
        // checkNotNullFromProvides throws a NullPointerException if the module call returns null,
        // so a caller never receives a null sink.
        return Preconditions.checkNotNullFromProvides(AdStorageFactory.newEventStorage(storage));
    }

    @Override
    public AdResultSink get() {
        return provide(storageProvider.get());
    }
}
