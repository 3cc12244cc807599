package com.a11.compliance.core.renderer;

import java.io.File;

import dagger.internal.c_2;
import dagger.internal.d_2;
import kotlinx.coroutines.CoroutineDispatcher;

public final class RendererFactory implements d_2<WebViewManagerImpl> {

    public final ea.a_2<CoroutineDispatcher> dispatcherProvider;

    public final ea.a_2<File> fileProvider;

    public RendererFactory(ea.a_2<CoroutineDispatcher> provider, ea.a_2<File> provider2) {
        this.dispatcherProvider = provider;
        this.fileProvider = provider2;
    }

    public static RendererFactory create(ea.a_2<CoroutineDispatcher> provider, ea.a_2<File> provider2) {
        return new RendererFactory(provider, provider2);
    }

    public static WebViewManagerImpl newInstance(CoroutineDispatcher dispatcherProvider, da.a_2<File> fileProvider) {
        return new WebViewManagerImpl(dispatcherProvider, fileProvider);
    }

    @Override
    public WebViewManagerImpl get() {
        // The dispatcher is read from its provider here, but fileProvider.get() is never called;
        // fileProvider goes through c_2.b and the result is handed on.
        return newInstance(dispatcherProvider.get(), c_2.b(fileProvider));
    }
}
