/*
 * Hands out a FallbackListener taken from ServiceFactories.factory.provideInstance, through one
 * shared factory object.
 */
package ad.factory;

import dagger.internal.Factory;

import inventory.listener.FallbackListener;

public final class FallbackProviderFactory implements Factory<Object> {

    public abstract static class Holder {

        /**
         * Created when Holder is first initialized, which create() triggers; every create() call
         * then returns this same object.
         */
        public static final FallbackProviderFactory INSTANCE = new FallbackProviderFactory();
    }

    public static FallbackProviderFactory create() {
        return Holder.INSTANCE;
    }

    public static FallbackListener provideInstance() {

        ServiceFactories factories = ServiceFactories.factory;
        // The cast throws a ClassCastException if the module returns another type; null passes
        // through unchanged.
        return (FallbackListener) factories.provideInstance();
    }

    public FallbackListener provideDefault() {
        return provideInstance();
    }

    @Override
    public Object get() {
        return provideDefault();
    }
}
