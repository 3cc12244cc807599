/*
 * Supplies a ZenvaRio from ZenvaRioProvider.Companion.provideZenvaRio. It needs no inputs, so
 * create() always returns the same factory instance.
 */
package app.di.providers;

import com.ixtenix.felis.aas.ZenvaRio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ZenvaRioFactory implements Factory<ZenvaRio> {

    public static final class InstanceHolder {
        public static final ZenvaRioFactory INSTANCE = new ZenvaRioFactory();

        public static ZenvaRioFactory getInstance() {
            return INSTANCE;
        }
    }

    public static ZenvaRioFactory create() {
        return InstanceHolder.getInstance();
    }

    /**
     * Each call, whether through get() or made directly, calls provideZenvaRio again and turns a
     * null result into a NullPointerException.
     */
    public static ZenvaRio provideZenvaRio() {
        return Preconditions.checkNotNullFromProvides(ZenvaRioProvider.Companion.provideZenvaRio());
    }

    @Override
    public ZenvaRio get() {
        return provideZenvaRio();
    }
}
