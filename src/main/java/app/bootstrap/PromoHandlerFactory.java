/*
 * Provides the DSP news source for the activity via ServiceLocator.Companion.getDspNews, the same
 * call that EngineComponentImpl.getPromoController makes directly.
 */
package app.bootstrap;

import androidx.fragment.app.FragmentActivity;

import app.news.DspNewsSource;

import app.bootstrap.Factory;

public final class PromoHandlerFactory implements Factory<DspNewsSource> {
    public final dagger.internal.Provider<FragmentActivity> activityProvider;

    public PromoHandlerFactory(dagger.internal.Provider<FragmentActivity> provider) {
        this.activityProvider = provider;
    }

    public static PromoHandlerFactory create(dagger.internal.Provider<FragmentActivity> provider) {
        return new PromoHandlerFactory(provider);
    }

    public static DspNewsSource provideInstance(FragmentActivity fragmentActivity) {
        // No null check, and the component leaves this unscoped, so each get() repeats the lookup.
        return ServiceLocator.Companion.getDspNews(fragmentActivity);
    }

    @Override
    public DspNewsSource get() {
        return provideInstance(activityProvider.get());
    }
}
