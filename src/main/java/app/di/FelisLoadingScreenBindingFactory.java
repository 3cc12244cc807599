/*
 * Assembles a FelisLoadingScreenBinding from eight dependencies: the engine binding, engine
 * messenger, a Context, the activity, the LoadingScreen, a LanviTec, a PerformanceTracker and a
 * CoroutineScope. The factory keeps one provider for each dependency. get() resolves all eight and
 * passes them by position to the static provide method. That method forwards them to
 * ServiceLocator.getLoadingScreenBinding and rejects a null result.
 */
package app.di;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.engine.EngineBinding;
import com.ixtenix.engine.loadingscreen.felis.FelisLoadingScreenBinding;
import com.ixtenix.engine.messaging.EngineMessengerApi;
import com.ixtenix.felis.core.performance.PerformanceTracker;
import com.ixtenix.felis.lanvitec.api.LanviTec;
import com.ixtenix.felis.loadingscreen.LoadingScreen;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class FelisLoadingScreenBindingFactory implements Factory<FelisLoadingScreenBinding> {
    public final Provider<Context> contextProvider;
    public final Provider<CoroutineScope> scopeProvider;
    public final Provider<EngineBinding> engineBindingProvider;
    public final Provider<EngineMessengerApi> messagingProvider;
    public final Provider<LanviTec> promoProvider;
    public final Provider<FragmentActivity> activityProvider;
    public final Provider<LoadingScreen> screenProvider;
    public final Provider<PerformanceTracker> performanceProvider;

    /**
     * Parameter order is engine binding, messaging, context, activity, screen, LanviTec,
     * performance, scope, the same in create() and in the static method; the fields are declared
     * in a different order, which has no effect.
     */
    public FelisLoadingScreenBindingFactory(Provider<EngineBinding> engineBindingProvider, Provider<EngineMessengerApi> messagingProvider, Provider<Context> contextProvider, Provider<FragmentActivity> activityProvider, Provider<LoadingScreen> screenProvider, Provider<LanviTec> promoProvider, Provider<PerformanceTracker> performanceProvider, Provider<CoroutineScope> scopeProvider) {
        this.engineBindingProvider = engineBindingProvider;
        this.messagingProvider = messagingProvider;
        this.contextProvider = contextProvider;
        this.activityProvider = activityProvider;
        this.screenProvider = screenProvider;
        this.promoProvider = promoProvider;
        this.performanceProvider = performanceProvider;
        this.scopeProvider = scopeProvider;
    }

    public static FelisLoadingScreenBindingFactory create(Provider<EngineBinding> engineBindingProvider, Provider<EngineMessengerApi> messagingProvider, Provider<Context> contextProvider, Provider<FragmentActivity> activityProvider, Provider<LoadingScreen> screenProvider, Provider<LanviTec> promoProvider, Provider<PerformanceTracker> performanceProvider, Provider<CoroutineScope> scopeProvider) {
        return new FelisLoadingScreenBindingFactory(engineBindingProvider, messagingProvider, contextProvider, activityProvider, screenProvider, promoProvider, performanceProvider, scopeProvider);
    }

    /**
     * Static, so code that already holds the eight values can build the binding without a factory
     * object; it adds only the null check on the lookup result.
     */
    public static FelisLoadingScreenBinding provideFelisLoadingScreenBinding(EngineBinding engineBinding, EngineMessengerApi messaging, Context context, FragmentActivity activity, LoadingScreen screen, LanviTec promo, PerformanceTracker performanceTracker, CoroutineScope scope) {
        return Preconditions.checkNotNullFromProvides(ServiceLocator.getLoadingScreenBinding(engineBinding, messaging, context, activity, screen, promo, performanceTracker, scope));
    }

    @Override
    public FelisLoadingScreenBinding get() {
        // FragmentActivity extends Context, so the compiler would accept activityProvider.get() in
        // the context position; only argument position keeps the two apart. Every call resolves
        // all eight providers from left to right and repeats the lookup, with nothing cached.
        return provideFelisLoadingScreenBinding(this.engineBindingProvider.get(), this.messagingProvider.get(), this.contextProvider.get(), this.activityProvider.get(), this.screenProvider.get(), this.promoProvider.get(), this.performanceProvider.get(), this.scopeProvider.get());
    }
}
