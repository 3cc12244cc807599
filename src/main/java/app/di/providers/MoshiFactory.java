/*
 * Supplies a Moshi instance from NetworkModule.Companion.createMoshi through one stateless, shared
 * factory.
 */
package app.di.providers;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MoshiFactory implements Factory<Moshi> {

    public static final class InstanceHolder {
        public static final MoshiFactory INSTANCE = new MoshiFactory();

        public static MoshiFactory getInstance() {
            return INSTANCE;
        }
    }

    public static MoshiFactory create() {
        return InstanceHolder.getInstance();
    }

    /**
     * No caching happens here: each call, including each get(), calls createMoshi again, and a
     * null result throws.
     */
    public static Moshi provideMoshi() {
        return Preconditions.checkNotNullFromProvides(NetworkModule.Companion.createMoshi());
    }

    @Override
    public Moshi get() {
        return provideMoshi();
    }
}
