/*
 * Dagger factory for DeviceTimeImpl that wires a DeviceTimeRepository, AnalyticsStore, Config,
 * CoroutineScope, CoroutineDispatcher and Context. The constructor only stores the providers, and
 * nothing is resolved until get runs. get resolves every provider and hands the values to
 * newInstance, which calls the DeviceTimeImpl constructor. create is the static way to build the
 * factory itself.
 */
package com.ixtenix.felis.core.time;

import android.content.Context;

import com.ixtenix.felis.core.analytics.AnalyticsStore;
import com.ixtenix.felis.core.config.Config;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class DeviceTimeFactory implements Factory<DeviceTimeImpl> {

	/**
	 * All six fields are raw Provider, so get casts each value. A provider that yields the wrong
	 * type fails with ClassCastException only when get is called.
	 */
	public final Provider timeProvider;
	public final Provider analyticsProvider;
	public final Provider configProvider;
	public final Provider scopeProvider;
	public final Provider dispatcherProvider;
	public final Provider contextProvider;

	public DeviceTimeFactory(Provider<DeviceTimeRepository> timeProvider, Provider<AnalyticsStore> analyticsProvider, Provider<Config> configProvider, Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> dispatcherProvider, Provider<Context> contextProvider) {
		this.timeProvider = timeProvider;
		this.analyticsProvider = analyticsProvider;
		this.configProvider = configProvider;
		this.scopeProvider = scopeProvider;
		this.dispatcherProvider = dispatcherProvider;
		this.contextProvider = contextProvider;
	}

	@Override
	public DeviceTimeImpl get() {
		// Java evaluates these arguments left to right, so the providers resolve in this order.
		// Each call resolves all six again, so whether objects are shared depends on the providers
		// passed in.
		return newInstance((DeviceTimeRepository)this.timeProvider.get(), (AnalyticsStore)this.analyticsProvider.get(), (Config)this.configProvider.get(), (CoroutineScope)this.scopeProvider.get(), (CoroutineDispatcher)this.dispatcherProvider.get(), (Context)this.contextProvider.get());
	}

	public static DeviceTimeFactory create(Provider<DeviceTimeRepository> timeProvider, Provider<AnalyticsStore> analyticsProvider, Provider<Config> configProvider, Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> dispatcherProvider, Provider<Context> contextProvider) {
		return new DeviceTimeFactory(timeProvider, analyticsProvider, configProvider, scopeProvider, dispatcherProvider, contextProvider);
	}

	/**
	 * Builds a DeviceTimeImpl from values that are already resolved, with no provider involved.
	 */
	public static DeviceTimeImpl newInstance(DeviceTimeRepository time, AnalyticsStore analytics, Config config, CoroutineScope scope, CoroutineDispatcher dispatcher, Context context) {
		return new DeviceTimeImpl(time, analytics, config, scope, dispatcher, context);
	}
}
