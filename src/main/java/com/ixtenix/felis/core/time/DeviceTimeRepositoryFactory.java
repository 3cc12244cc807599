/*
 * Dagger factory for DeviceTimeRepositoryImpl. Each get builds a new repository with a fresh
 * dagger.Lazy around the preferences provider and a dispatcher that is already resolved. The Lazy
 * resolves SharedPreferences on its first get and returns that same instance afterwards, so
 * preference loading waits until the repository first needs it.
 */
package com.ixtenix.felis.core.time;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.DoubleCheck;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DeviceTimeRepositoryFactory implements Factory<DeviceTimeRepositoryImpl> {

	public final Provider<android.content.SharedPreferences> preferencesProvider;
	/**
	 * Raw provider, resolved eagerly in get and cast to CoroutineDispatcher.
	 */
	public final Provider dispatcherProvider;

	public DeviceTimeRepositoryFactory(Provider<android.content.SharedPreferences> preferencesProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
		this.preferencesProvider = preferencesProvider;
		this.dispatcherProvider = dispatcherProvider;
	}

	@Override
	public DeviceTimeRepositoryImpl get() {
		// The preferences provider is not resolved here. Unlike the dispatcher, it goes through DoubleCheck.lazy,
		// and that result becomes the repository's lazy preferences argument.
		return newInstance(DoubleCheck.lazy(this.preferencesProvider), (CoroutineDispatcher) this.dispatcherProvider.get());
	}

	public static DeviceTimeRepositoryFactory create(Provider<android.content.SharedPreferences> preferencesProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
		return new DeviceTimeRepositoryFactory(preferencesProvider, dispatcherProvider);
	}

	/**
	 * Takes the Lazy directly, so a caller that skips get decides when, or whether, preferences
	 * are loaded.
	 */
	public static DeviceTimeRepositoryImpl newInstance(dagger.Lazy<android.content.SharedPreferences> lazyPreferences, CoroutineDispatcher dispatcher) {
		return new DeviceTimeRepositoryImpl(lazyPreferences, dispatcher);
	}

}
