/*
 * Supplies AdEventFactory values to Dagger: get() delegates to the static provide method, which
 * takes the instance from NavidadServicesModule.getConsentInstance().
 */
package ad.navidad.selection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import events.AdEventFactory;

public final class AdEventFactoryFactory implements Factory<AdEventFactory> {
    public static AdEventFactoryFactory create() {
        return InstanceHolder.getInstance();
    }

    public static AdEventFactory provideAdEventFactory() {
        // checkNotNullFromProvides throws NullPointerException if that call returns null, so a
        // caller never receives null from this binding.
        return Preconditions.checkNotNullFromProvides(NavidadServicesModule.getConsentInstance());
    }

    @Override
    public AdEventFactory get() {
        return provideAdEventFactory();
    }

    /**
     * Holds the single shared factory; the factory has no state, so one object serves every
     * create() call.
     */
    public static final class InstanceHolder {
        public static final AdEventFactoryFactory INSTANCE = new AdEventFactoryFactory();

        public static AdEventFactoryFactory getInstance() {
            return INSTANCE;
        }
    }
}
