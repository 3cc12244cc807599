/*
 * Dagger factory for the Moshi instance from ComplianceModule.Providers.provideMoshi(). create()
 * returns the single InstanceHolder object, and each get() calls the provider method again and
 * rejects a null result.
 */
package app.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MoshiFactory implements Factory<Moshi> {
    public static MoshiFactory create() {
        return InstanceHolder.getInstance();
    }

    public static Moshi newInstance() {
        return Preconditions.checkNotNullFromProvides(ComplianceModule.Providers.provideMoshi());
    }

    @Override
    public Moshi get() {
        return newInstance();
    }

    public static final class InstanceHolder {
        public static final MoshiFactory instance = new MoshiFactory();

        public static MoshiFactory getInstance() {
            return instance;
        }
    }
}
