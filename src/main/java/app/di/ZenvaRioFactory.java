/*
 * Makes ServiceLocator.getZenvaRio() injectable as ZenvaRio; get() delegates to the static method,
 * and create() returns one shared instance.
 */
package app.di;

import com.ixtenix.felis.aas.ZenvaRio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ZenvaRioFactory implements Factory<ZenvaRio> {
    public static ZenvaRioFactory create() {
        return ZenvaRioFactory.ZenvaRioFactoryHolder.instance;
    }

    /**
     * Takes no activity; a null from getZenvaRio() throws NullPointerException.
     */
    public static ZenvaRio provideZenvaRio() {
        return Preconditions.checkNotNullFromProvides(ServiceLocator.getZenvaRio());
    }

    @Override
    public ZenvaRio get() {
        return provideZenvaRio();
    }

    public static abstract class ZenvaRioFactoryHolder {
        /**
         * Set up once, on first access to the holder class, by JVM class initialization.
         */
        public static final ZenvaRioFactory instance = new ZenvaRioFactory();
    }
}
