/*
 * Assembles a FelisLoadingScreenBinding from eight dependencies: the engine binding, engine
 * messenger, a Context, the activity, the LoadingScreen, a DspNewsSource, the performance tracker
 * and a coroutine scope. The constructor and create() only store the providers. get() resolves all
 * eight and passes them to the static provide method, which hands construction to
 * ServiceLocator.createLoadingScreenBinding and rejects a null result. The same long positional
 * order runs through every signature, so it must stay aligned when any of them changes.
 */
package app.bootstrap;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.news.DspNewsSource;

import com.ixtenix.engine.EngineBinding;
import com.ixtenix.engine.loadingscreen.felis.FelisLoadingScreenBinding;
import com.ixtenix.engine.messaging.EngineMessenger;
import com.ixtenix.felis.core.performance.PerformanceTracker;
import com.ixtenix.felis.loadingscreen.LoadingScreen;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class FelisLoadingScreenBindingFactory implements Factory<FelisLoadingScreenBinding> {
  public final Provider<EngineBinding> engineBindingProvider;

  public final Provider<EngineMessenger> messagingProvider;

  public final Provider<Context> contextProvider;

  public final Provider<FragmentActivity> activityProvider;

  public final Provider<LoadingScreen> loadingScreenProvider;

  public final Provider<DspNewsSource> uiStateProvider;

  public final Provider<PerformanceTracker> performanceProvider;

  /**
   * Several factories in this package supply a CoroutineScope; which one arrives here depends on
   * how the component wires this provider.
   */
  public final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * Only stores the providers; none is called until get(), so dependencies are resolved lazily.
   */
  public FelisLoadingScreenBindingFactory(Provider<EngineBinding> engineBindingProvider,
      Provider<EngineMessenger> messagingProvider, Provider<Context> contextProvider,
      Provider<FragmentActivity> activityProvider,
      Provider<LoadingScreen> loadingScreenProvider, Provider<DspNewsSource> uiStateProvider,
      Provider<PerformanceTracker> performanceProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.engineBindingProvider = engineBindingProvider;
    this.messagingProvider = messagingProvider;
    this.contextProvider = contextProvider;
    this.activityProvider = activityProvider;
    this.loadingScreenProvider = loadingScreenProvider;
    this.uiStateProvider = uiStateProvider;
    this.performanceProvider = performanceProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  public static FelisLoadingScreenBindingFactory create(
      Provider<EngineBinding> engineBindingProvider, Provider<EngineMessenger> messagingProvider,
      Provider<Context> contextProvider, Provider<FragmentActivity> activityProvider,
      Provider<LoadingScreen> loadingScreenProvider, Provider<DspNewsSource> uiStateProvider,
      Provider<PerformanceTracker> performanceProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new FelisLoadingScreenBindingFactory(engineBindingProvider, messagingProvider, contextProvider, activityProvider, loadingScreenProvider, uiStateProvider, performanceProvider, coroutineScopeProvider);
  }

  /**
   * Context and activity are separate parameters, but a FragmentActivity also satisfies Context,
   * so swapping those two arguments at a call site would still compile.
   */
  public static FelisLoadingScreenBinding provideFelisLoadingScreenBinding(
      EngineBinding engineBinding, EngineMessenger messaging, Context context,
      FragmentActivity activity, LoadingScreen loadingScreen, DspNewsSource uiState,
      PerformanceTracker performance, CoroutineScope coroutineScope) {
    // The eight values go to the locator in the order they were received; a null binding becomes a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(ServiceLocator.createLoadingScreenBinding(engineBinding, messaging, context, activity, loadingScreen, uiState, performance, coroutineScope));
  }

  @Override
  public FelisLoadingScreenBinding get() {
    // Each provider is called once per get(), left to right, so a provider that creates new
    // objects yields fresh ones for every binding requested.
    return provideFelisLoadingScreenBinding(engineBindingProvider.get(), messagingProvider.get(), contextProvider.get(), activityProvider.get(), loadingScreenProvider.get(), uiStateProvider.get(), performanceProvider.get(), coroutineScopeProvider.get());
  }
}
