/*
 * Supplies RtbImpl objects for Dagger. The factory stores a repository provider and a dispatcher
 * provider. get() resolves both, repository first, and hands them to newInstance, which constructs
 * RtbImpl directly. create and newInstance offer the factory and direct-construction entry points.
 */
package com.ixtenix.felis.core.rtb;

import com.ixtenix.felis.core.rtb.repository.RtbRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Creates a new RtbImpl on each get() from a repository and an CoroutineDispatcher value.
 */
public final class RtbImplFactory implements Factory<RtbImpl> {
    public final Provider<RtbRepository> repositoryProvider;

    /**
     * The dispatcher resolved from this provider is passed unchanged to the RtbImpl constructor.
     */
    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public RtbImplFactory(Provider<RtbRepository> repositoryProvider,
            Provider<CoroutineDispatcher> dispatcherProvider) {
        this.repositoryProvider = repositoryProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static RtbImplFactory create(Provider<RtbRepository> repositoryProvider,
            Provider<CoroutineDispatcher> dispatcherProvider) {
        return new RtbImplFactory(repositoryProvider, dispatcherProvider);
    }

    public static RtbImpl newInstance(RtbRepository rtbRepository, CoroutineDispatcher coroutineDispatcher) {
        return new RtbImpl(rtbRepository, coroutineDispatcher);
    }

    @Override
    public RtbImpl get() {
        return newInstance(this.repositoryProvider.get(), this.dispatcherProvider.get());
    }
}
