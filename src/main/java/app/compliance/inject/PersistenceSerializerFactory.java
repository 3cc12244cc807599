/*
 * Dagger factory for the compliance PersistenceSerializer built by
 * ComplianceModule.Companion.provideJsonParser. Unlike its sibling factories, it passes on the
 * Moshi provider rather than an instance, and checkNotNullFromProvides rejects a null serializer.
 */
package app.compliance.inject;

import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer;
import com.squareup.moshi.Moshi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PersistenceSerializerFactory implements Factory<PersistenceSerializer> {
    /**
     * This factory never calls this provider itself; get() hands it on unchanged each time.
     */
    public final Provider<Moshi> moshiProvider;

    public PersistenceSerializerFactory(Provider<Moshi> moshiProvider) {
        this.moshiProvider = moshiProvider;
    }

    @Override
    public PersistenceSerializer get() {
        // The parser gets the provider itself and resolves Moshi when it first parses.
        return newInstance(moshiProvider);
    }

    public static PersistenceSerializerFactory create(Provider<Moshi> moshiProvider) {
        return new PersistenceSerializerFactory(moshiProvider);
    }

    public static PersistenceSerializer newInstance(Provider<Moshi> moshi) {
        return Preconditions.checkNotNullFromProvides(ComplianceModule.Companion.provideJsonParser(moshi));
    }
}
