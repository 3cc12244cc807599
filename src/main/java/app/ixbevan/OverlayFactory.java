package app.ixbevan;

import android.widget.RelativeLayout;

import com.ixtenix.engine.messaging.EngineMessenger;

import com.ixtenix.felis.ads.AdsHub;

import app.share.Factory;

import ea.a_2;

/**
 * Nothing is cached. Every get() builds a new IxbeVanBindingImpl and calls get() on each of
 * the three a_2 fields again.
 */
public final class OverlayFactory implements Factory<IxbeVanBindingImpl> {

    public final a_2<RelativeLayout> layoutProvider;
    public final a_2<EngineMessenger> messageBusProvider;
    public final a_2<AdsHub> adsServiceProvider;

    public OverlayFactory(a_2<RelativeLayout> layoutProvider,
                          a_2<EngineMessenger> messageBusProvider,
                          a_2<AdsHub> adsServiceProvider) {
        this.layoutProvider = layoutProvider;
        this.messageBusProvider = messageBusProvider;
        this.adsServiceProvider = adsServiceProvider;
    }

    public static OverlayFactory create(a_2<RelativeLayout> layoutProvider,
                                        a_2<EngineMessenger> messageBusProvider,
                                        a_2<AdsHub> adsServiceProvider) {
        return new OverlayFactory(layoutProvider, messageBusProvider, adsServiceProvider);
    }

    /**
     * Static, so code that already holds the three dependencies can build the binding without a
     * factory instance.
     */
    public static IxbeVanBindingImpl provide(RelativeLayout layout, EngineMessenger messageBus, AdsHub adsService) {
        return new IxbeVanBindingImpl(layout, messageBus, adsService);
    }

    @Override
    public IxbeVanBindingImpl get() {
        // The dependency order must match the IxbeVanBindingImpl constructor: layout, then
        // message bus, then ads service.
        return provide(layoutProvider.get(), messageBusProvider.get(), adsServiceProvider.get());
    }

}
