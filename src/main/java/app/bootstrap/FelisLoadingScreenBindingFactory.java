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
import ea.a_2;
import kotlinx.coroutines.i0_2;

/**
 * Builds the loading-screen binding from eight collaborators, each resolved through its own
 * provider.
 */
public final class FelisLoadingScreenBindingFactory implements Factory<FelisLoadingScreenBinding> {
  public final a_2<EngineBinding> engineBindingProvider;

  public final a_2<EngineMessenger> messagingProvider;

  public final a_2<Context> contextProvider;

  public final a_2<FragmentActivity> activityProvider;

  public final a_2<LoadingScreen> loadingScreenProvider;

  public final a_2<DspNewsSource> uiStateProvider;

  public final a_2<PerformanceTracker> performanceProvider;

  public final a_2<i0_2> coroutineScopeProvider;

  /**
   * The constructor and create() take the providers in the same order. Keep both aligned when
   * adding or removing one.
   */
  public FelisLoadingScreenBindingFactory(a_2<EngineBinding> engineBindingProvider,
      a_2<EngineMessenger> messagingProvider, a_2<Context> contextProvider,
      a_2<FragmentActivity> activityProvider,
      a_2<LoadingScreen> loadingScreenProvider, a_2<DspNewsSource> uiStateProvider,
      a_2<PerformanceTracker> performanceProvider,
      a_2<i0_2> coroutineScopeProvider) {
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
      a_2<EngineBinding> engineBindingProvider, a_2<EngineMessenger> messagingProvider,
      a_2<Context> contextProvider, a_2<FragmentActivity> activityProvider,
      a_2<LoadingScreen> loadingScreenProvider, a_2<DspNewsSource> uiStateProvider,
      a_2<PerformanceTracker> performanceProvider,
      a_2<i0_2> coroutineScopeProvider) {
    return new FelisLoadingScreenBindingFactory(engineBindingProvider, messagingProvider, contextProvider, activityProvider, loadingScreenProvider, uiStateProvider, performanceProvider, coroutineScopeProvider);
  }

  /**
   * Arguments reach the locator by position. FragmentActivity is itself a Context, so swapping the
   * context and activity arguments would still compile.
   */
  public static FelisLoadingScreenBinding provideFelisLoadingScreenBinding(
      EngineBinding engineBinding, EngineMessenger messaging, Context context,
      FragmentActivity activity, LoadingScreen loadingScreen, DspNewsSource uiState,
      PerformanceTracker performance, i0_2 coroutineScope) {
    return Preconditions.d(ServiceLocator.createLoadingScreenBinding(engineBinding, messaging, context, activity, loadingScreen, uiState, performance, coroutineScope));
  }

  @Override
  public FelisLoadingScreenBinding get() {
    // Every call resolves all eight providers afresh and asks the locator again. The factory
    // caches nothing between calls.
    return provideFelisLoadingScreenBinding(engineBindingProvider.get(), messagingProvider.get(), contextProvider.get(), activityProvider.get(), loadingScreenProvider.get(), uiStateProvider.get(), performanceProvider.get(), coroutineScopeProvider.get());
  }
}
