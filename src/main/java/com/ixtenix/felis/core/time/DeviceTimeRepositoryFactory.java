package com.ixtenix.felis.core.time;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.c_2;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DeviceTimeRepositoryFactory implements Factory<DeviceTimeRepositoryImpl> {

	public final Provider remoteProvider;
	public final Provider dispatcherProvider;

	public DeviceTimeRepositoryFactory(Provider remoteProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
		this.remoteProvider = remoteProvider;
		this.dispatcherProvider = dispatcherProvider;
	}

	@Override
	public DeviceTimeRepositoryImpl get() {
		// The remote provider is not resolved here. Unlike the dispatcher, it goes through c_2.b,
		// and that result becomes the repository's mc.a_2 argument.
		return newInstance(c_2.b(this.remoteProvider), (CoroutineDispatcher) this.dispatcherProvider.get());
	}

	public static DeviceTimeRepositoryFactory create(Provider remoteProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
		return new DeviceTimeRepositoryFactory(remoteProvider, dispatcherProvider);
	}

	public static DeviceTimeRepositoryImpl newInstance(mc.a_2 lazyPreferences, CoroutineDispatcher dispatcher) {
		return new DeviceTimeRepositoryImpl(lazyPreferences, dispatcher);
	}

}
