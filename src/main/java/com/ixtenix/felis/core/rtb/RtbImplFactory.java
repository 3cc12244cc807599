package com.ixtenix.felis.core.rtb;

import com.ixtenix.felis.core.rtb.repository.RtbRepository;

import dagger.internal.d_2;

import inject.Provider;

import kotlinx.coroutines.e0_2;

/**
 * Creates a new RtbImpl on each get() from a repository and an e0_2 value.
 */
public final class RtbImplFactory implements d_2<RtbImpl> {
    public final Provider<RtbRepository> repositoryProvider;

    public final Provider<e0_2> dispatcherProvider;

    public RtbImplFactory(Provider<RtbRepository> provider,
            Provider<e0_2> provider2) {
        this.repositoryProvider = provider;
        this.dispatcherProvider = provider2;
    }

    public static RtbImplFactory create(Provider<RtbRepository> provider,
            Provider<e0_2> provider2) {
        return new RtbImplFactory(provider, provider2);
    }

    /**
     * Direct construction path that bypasses the providers.
     */
    public static RtbImpl newInstance(RtbRepository rtbRepository, e0_2 coroutineDispatcher) {
        return new RtbImpl(rtbRepository, coroutineDispatcher);
    }

    @Override
    public RtbImpl get() {
        // The repository is obtained before the dispatcher value.
        return newInstance(this.repositoryProvider.get(), this.dispatcherProvider.get());
    }
}
