/*
 * Dagger factory for the JsonParser2 that ComplianceModule.Providers.provideJsonParser builds from
 * a lazily resolved Moshi, with a null result rejected by checkNotNullFromProvides.
 */
package app.di;

import com.a11.compliance.core.data.internal.persistence.JsonParser2;
import com.squareup.moshi.Moshi;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import deferred.Lazy;
import javax.inject.Provider;

public final class PersistenceFactory implements Factory<JsonParser2> {
    public final Provider<Moshi> moshiProvider;

    public PersistenceFactory(Provider<Moshi> moshiProvider) {
        this.moshiProvider = moshiProvider;
    }

    public static PersistenceFactory create(Provider<Moshi> moshiProvider) {
        return new PersistenceFactory(moshiProvider);
    }

    public static JsonParser2 newInstance(Lazy<Moshi> moshi) {
        return Preconditions.checkNotNullFromProvides(ComplianceModule.Providers.provideJsonParser(moshi));
    }

    @Override
    public JsonParser2 get() {
        // DoubleCheck.lazy wraps the provider so that Moshi is fetched only on the first request
        // and then reused by that Lazy. Each get() creates a fresh Lazy, so parsers from separate
        // calls don't share it.
        return newInstance(DoubleCheck.lazy(moshiProvider));
    }
}
