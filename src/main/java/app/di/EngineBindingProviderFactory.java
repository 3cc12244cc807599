/*
 * Produces an InterstitialAdapterFactory by asking ServiceLocator to create a session binding from
 * the activity and the EngineBinding, then null-checking the result. Both inputs are read from
 * their providers at get() time, activity first and then binding. A null from the lookup is
 * rejected with NullPointerException.
 */
package app.di;

import androidx.fragment.app.FragmentActivity;

import app.ads.interstitial.InterstitialAdapterFactory;

import com.ixtenix.engine.EngineBinding;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Produces the binding that EngineComponent memoizes per component. On its own it resolves
 * again on every get().
 */
public final class EngineBindingProviderFactory
        implements Factory<InterstitialAdapterFactory> {
    public final Provider<FragmentActivity> activityProvider;
    public final Provider<EngineBinding> engineBindingProvider;

    public EngineBindingProviderFactory(
            Provider<FragmentActivity> activityProvider,
            Provider<EngineBinding> engineBindingProvider
    ) {
        this.activityProvider = activityProvider;
        this.engineBindingProvider = engineBindingProvider;
    }

    public static EngineBindingProviderFactory create(
            Provider<FragmentActivity> activityProvider,
            Provider<EngineBinding> engineBindingProvider
    ) {
        return new EngineBindingProviderFactory(
                activityProvider,
                engineBindingProvider
        );
    }

    @Override
    public InterstitialAdapterFactory get() {
        return provideCoreBinding(
                activityProvider.get(),
                engineBindingProvider.get()
        );
    }

    /**
     * Whatever ServiceLocator.createSessionBinding returns for these two arguments is handed back
     * unchanged as the InterstitialAdapterFactory binding, once it passes the null check.
     */
    public static InterstitialAdapterFactory provideCoreBinding(FragmentActivity activity, EngineBinding engineBinding) {
        return Preconditions.checkNotNullFromProvides(
                ServiceLocator.createSessionBinding(activity, engineBinding));
    }
}
