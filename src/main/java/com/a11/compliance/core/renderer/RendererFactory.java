/*
 * Dagger factory producing a new WebViewManagerImpl on each get call from a CoroutineDispatcher
 * and a File source. The dispatcher is resolved at build time, while DoubleCheck.lazy makes a
 * fresh wrapper per call, so each manager resolves its File at most once, on its own first
 * request, and later requests on that Lazy return the cached value.
 */
package com.a11.compliance.core.renderer;

import java.io.File;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import kotlinx.coroutines.CoroutineDispatcher;

public final class RendererFactory implements Factory<WebViewManagerImpl> {

    public final dagger.internal.Provider<CoroutineDispatcher> dispatcherProvider;

    public final dagger.internal.Provider<File> fileProvider;

    public RendererFactory(dagger.internal.Provider<CoroutineDispatcher> provider, dagger.internal.Provider<File> provider2) {
        this.dispatcherProvider = provider;
        this.fileProvider = provider2;
    }

    public static RendererFactory create(dagger.internal.Provider<CoroutineDispatcher> provider, dagger.internal.Provider<File> provider2) {
        return new RendererFactory(provider, provider2);
    }

    /**
     * newInstance takes the Lazy itself, so callers building a manager without get must wrap their
     * own File source.
     */
    public static WebViewManagerImpl newInstance(CoroutineDispatcher dispatcherProvider, dagger.Lazy<File> fileProvider) {
        return new WebViewManagerImpl(dispatcherProvider, fileProvider);
    }

    @Override
    public WebViewManagerImpl get() {
        // The dispatcher is read from its provider here, but fileProvider.get() is never called;
        // fileProvider goes through DoubleCheck.lazy and the result is handed on.
        return newInstance(dispatcherProvider.get(), DoubleCheck.lazy(fileProvider));
    }
}
