/*
 * Dagger factory that builds WebViewPreloadImpl from six providers: Context, EnvironmentInfo,
 * ConnectivityObserver, PerformanceTracker, CoroutineScope and CoroutineDispatcher. The
 * constructor only stores the providers. Each get resolves all six again and passes them to
 * newInstance in constructor order, so every call produces a separate WebViewPreloadImpl.
 */
package com.ixtenix.felis.core.util;

import android.content.Context;

import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.performance.PerformanceTracker;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class WebViewPreloadImplFactory implements Factory<WebViewPreloadImpl> {

	/**
	 * Fields are raw Provider, so get must cast each value. A provider that returns the wrong type
	 * fails with ClassCastException only when get runs.
	 */
	public final Provider contextProvider;
	public final Provider infoProvider;
	public final Provider connectivityProvider;
	public final Provider performanceProvider;
	public final Provider scopeProvider;
	public final Provider dispatcherProvider;

	public WebViewPreloadImplFactory(Provider<Context> contextProvider, Provider<EnvironmentInfo> infoProvider, Provider<ConnectivityObserver> connectivityProvider, Provider<PerformanceTracker> performanceProvider, Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
		this.contextProvider = contextProvider;
		this.infoProvider = infoProvider;
		this.connectivityProvider = connectivityProvider;
		this.performanceProvider = performanceProvider;
		this.scopeProvider = scopeProvider;
		this.dispatcherProvider = dispatcherProvider;
	}

	@Override
	public WebViewPreloadImpl get() {
		// Arguments are evaluated left to right, so the context provider resolves first and the
		// dispatcher provider last.
		return newInstance((Context) this.contextProvider.get(), (EnvironmentInfo) this.infoProvider.get(), (ConnectivityObserver) this.connectivityProvider.get(), (PerformanceTracker) this.performanceProvider.get(), (CoroutineScope) this.scopeProvider.get(), (CoroutineDispatcher) this.dispatcherProvider.get());
	}

	public static WebViewPreloadImplFactory create(Provider<Context> contextProvider, Provider<EnvironmentInfo> infoProvider, Provider<ConnectivityObserver> connectivityProvider, Provider<PerformanceTracker> performanceProvider, Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
		return new WebViewPreloadImplFactory(contextProvider, infoProvider, connectivityProvider, performanceProvider, scopeProvider, dispatcherProvider);
	}

	/**
	 * Static path for callers that already hold the resolved dependencies and need no providers.
	 */
	public static WebViewPreloadImpl newInstance(Context context, EnvironmentInfo info, ConnectivityObserver connectivity, PerformanceTracker performance, CoroutineScope scope, CoroutineDispatcher dispatcher) {
		return new WebViewPreloadImpl(context, info, connectivity, performance, scope, dispatcher);
	}
}
