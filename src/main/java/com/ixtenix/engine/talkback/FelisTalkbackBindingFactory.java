/*
 * Dagger factory that builds a FelisTalkbackBinding around an engine binding. It holds two
 * providers and calls them only when get runs, building a new binding each time.
 */
package com.ixtenix.engine.talkback;


import com.ixtenix.engine.EngineBinding;

import dagger.internal.Factory;
import dagger.internal.Provider;

import listeners.EventListener;

public final class FelisTalkbackBindingFactory implements Factory {
    public final Provider audioProvider;
    public final Provider bindingProvider;

    public FelisTalkbackBindingFactory(Provider audioProvider, Provider bindingProvider) {
        this.audioProvider = audioProvider;
        this.bindingProvider = bindingProvider;
    }

    public static FelisTalkbackBindingFactory create(Provider audioProvider, Provider bindingProvider) {
        return new FelisTalkbackBindingFactory(audioProvider, bindingProvider);
    }

    /**
     * Builds the binding from an EventListener and an EngineBinding passed in directly, with no
     * provider involved.
     */
    public static FelisTalkbackBinding newInstance(EventListener eventListener, EngineBinding engineBinding) {
        return new FelisTalkbackBinding(eventListener, engineBinding);
    }

    @Override
    public FelisTalkbackBinding get() {
        this.audioProvider.get();
        return newInstance(null, (EngineBinding) this.bindingProvider.get());
    }
}
