package com.ixtenix.felis.core.time;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.DoubleCheck;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DeviceTimeRepositoryFactory implements Factory<DeviceTimeRepositoryImpl> {

	public final Provider<android.content.SharedPreferences> remoteProvider;
	public final Provider dispatcherProvider;

	public DeviceTimeRepositoryFactory(Provider<android.content.SharedPreferences> remoteProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
		this.remoteProvider = remoteProvider;
		this.dispatcherProvider = dispatcherProvider;
	}

	@Override
	public DeviceTimeRepositoryImpl get() {
		// The remote provider is not resolved here. Unlike the dispatcher, it goes through DoubleCheck.lazy,
		// and that result becomes the repository's lazy preferences argument.
		return newInstance(DoubleCheck.lazy(this.remoteProvider), (CoroutineDispatcher) this.dispatcherProvider.get());
	}

	public static DeviceTimeRepositoryFactory create(Provider<android.content.SharedPreferences> remoteProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
		return new DeviceTimeRepositoryFactory(remoteProvider, dispatcherProvider);
	}

	public static DeviceTimeRepositoryImpl newInstance(dagger.Lazy<android.content.SharedPreferences> lazyPreferences, CoroutineDispatcher dispatcher) {
		return new DeviceTimeRepositoryImpl(lazyPreferences, dispatcher);
	}

}
