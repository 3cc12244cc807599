package app.ixbevan;

import android.widget.RelativeLayout;

import com.ixtenix.engine.messaging.EngineMessenger;

import com.ixtenix.felis.ads.AdManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Nothing is cached. Every get() builds a new IxbeVanBindingImpl and calls get() on each of
 * the three a_2 fields again.
 */
public final class OverlayFactory implements Factory<IxbeVanBindingImpl> {

    public final Provider<RelativeLayout> layoutProvider;
    public final Provider<EngineMessenger> messageBusProvider;
    public final Provider<AdManager> adsServiceProvider;

    public OverlayFactory(Provider<RelativeLayout> layoutProvider,
                          Provider<EngineMessenger> messageBusProvider,
                          Provider<AdManager> adsServiceProvider) {
        this.layoutProvider = layoutProvider;
        this.messageBusProvider = messageBusProvider;
        this.adsServiceProvider = adsServiceProvider;
    }

    public static OverlayFactory create(Provider<RelativeLayout> layoutProvider,
                                        Provider<EngineMessenger> messageBusProvider,
                                        Provider<AdManager> adsServiceProvider) {
        return new OverlayFactory(layoutProvider, messageBusProvider, adsServiceProvider);
    }

    /**
     * Static, so code that already holds the three dependencies can build the binding without a
     * factory instance.
     */
    public static IxbeVanBindingImpl provide(RelativeLayout layout, EngineMessenger messageBus, AdManager adsService) {
        return new IxbeVanBindingImpl(layout, messageBus, adsService);
    }

    @Override
    public IxbeVanBindingImpl get() {
        // The dependency order must match the IxbeVanBindingImpl constructor: layout, then
        // message bus, then ads service.
        return provide(layoutProvider.get(), messageBusProvider.get(), adsServiceProvider.get());
    }

}
