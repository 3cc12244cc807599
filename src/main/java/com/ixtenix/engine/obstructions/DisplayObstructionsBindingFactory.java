/*
 * Dagger factory that builds a DisplayObstructionsBindingImpl from an obstructions controller, a
 * JSON parser, the engine messenger, an activity, a coroutine scope and a coroutine dispatcher.
 * Construction only stores the six providers. get resolves each one once per call, casts it and
 * passes it to newInstance, so every call produces a new binding.
 */
package com.ixtenix.engine.obstructions;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.engine.messaging.EngineMessengerApi;
import com.ixtenix.felis.core.networking.util.JsonParser;
import com.ixtenix.felis.ui.obstructions.ObstructionsController;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class DisplayObstructionsBindingFactory implements Factory {
    public final Provider activityProvider;
    public final Provider dispatcherProvider;
    public final Provider messengerProvider;
    public final Provider obstructionsProvider;
    public final Provider parserProvider;
    public final Provider schedulerProvider;

    /**
     * The order is controller, parser, messenger, activity, scheduler, dispatcher, matching
     * newInstance. Because every parameter is a raw Provider, placing the dispatcher provider in
     * the scheduler's slot still compiles. Such a swap is caught, if at all, only by the casts in
     * get.
     */
    public DisplayObstructionsBindingFactory(Provider obstructionsProvider, Provider parserProvider, Provider messengerProvider, Provider activityProvider, Provider schedulerProvider, Provider dispatcherProvider) {
        this.obstructionsProvider = obstructionsProvider;
        this.parserProvider = parserProvider;
        this.messengerProvider = messengerProvider;
        this.activityProvider = activityProvider;
        this.schedulerProvider = schedulerProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    /**
     * Static entry point equivalent to the constructor, taking the same six providers in the same
     * order.
     */
    public static DisplayObstructionsBindingFactory create(Provider obstructionsProvider, Provider parserProvider, Provider messengerProvider, Provider activityProvider, Provider schedulerProvider, Provider dispatcherProvider) {
        return new DisplayObstructionsBindingFactory(obstructionsProvider, parserProvider, messengerProvider, activityProvider, schedulerProvider, dispatcherProvider);
    }

    /**
     * Takes two coroutine values, an CoroutineScope scope and then an CoroutineDispatcher dispatcher. They come from
     * separate providers and must not be exchanged.
     */
    public static DisplayObstructionsBindingImpl newInstance(ObstructionsController obstructionsController, JsonParser jsonParser, EngineMessengerApi engineMessengerApi, FragmentActivity fragmentActivity, CoroutineScope scope, CoroutineDispatcher dispatcher) {
        return new DisplayObstructionsBindingImpl(obstructionsController, jsonParser, engineMessengerApi, fragmentActivity, scope, dispatcher);
    }

    @Override
    public DisplayObstructionsBindingImpl get() {
        // Arguments are evaluated left to right, so the controller provider is queried first and
        // the dispatcher provider last. A provider that throws stops the rest from being called.
        return newInstance((ObstructionsController) this.obstructionsProvider.get(), (JsonParser) this.parserProvider.get(), (EngineMessengerApi) this.messengerProvider.get(), (FragmentActivity) this.activityProvider.get(), (CoroutineScope) this.schedulerProvider.get(), (CoroutineDispatcher) this.dispatcherProvider.get());
    }
}
