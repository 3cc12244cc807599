/*
 * Produces the interstitial ad factory by handing the activity and engine binding to
 * ServiceLocator.createAdsBinding; EngineComponent wraps this in DoubleCheck, so that happens once
 * per component.
 */
package app.bootstrap;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.engine.EngineBinding;

import app.bootstrap.Factory;
import dagger.internal.Preconditions;

import interstitial.InterstitialAdFactory;

public final class ExtraBindingFactory implements Factory<InterstitialAdFactory> {
    public final dagger.internal.Provider<FragmentActivity> activityProvider;

    public final dagger.internal.Provider<EngineBinding> engineBindingProvider;

    public ExtraBindingFactory(dagger.internal.Provider<FragmentActivity> provider, dagger.internal.Provider<EngineBinding> provider2) {
        this.activityProvider = provider;
        this.engineBindingProvider = provider2;
    }

    public static ExtraBindingFactory create(dagger.internal.Provider<FragmentActivity> provider, dagger.internal.Provider<EngineBinding> provider2) {
        return new ExtraBindingFactory(provider, provider2);
    }

    /**
     * checkNotNullFromProvides throws NullPointerException if ServiceLocator returns null.
     */
    public static InterstitialAdFactory provideInstance(FragmentActivity fragmentActivity, EngineBinding engineBinding) {
        return Preconditions.checkNotNullFromProvides(ServiceLocator.createAdsBinding(fragmentActivity, engineBinding));
    }

    @Override
    public InterstitialAdFactory get() {
        // Pulls both providers on each call, activity first; an exception from either one stops
        // the ServiceLocator call.
        return provideInstance(activityProvider.get(), engineBindingProvider.get());
    }
}
