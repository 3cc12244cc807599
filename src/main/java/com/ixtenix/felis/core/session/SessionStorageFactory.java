/*
 * Builds a SessionStore, backed by a SessionTimer, from two providers. The constructor and
 * create() only store the providers. Each get() resolves the ApplicationState at once but passes
 * SharedPreferences as a DoubleCheck Lazy, so the timer looks them up at most once and only when
 * it asks.
 */
package com.ixtenix.felis.core.session;

import android.content.SharedPreferences;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates instances of a class {@link SessionTimer}
 */
public final class SessionStorageFactory implements Factory<SessionStore> {
    /**
     * This is only wrapped in a Lazy, so reading preferences waits until SessionTimer first
     * uses them.
     */
    public final Provider<SharedPreferences> preferences;

    public final Provider<ApplicationState> sessionState;

    public SessionStorageFactory(Provider<SharedPreferences> preferences,
            Provider<ApplicationState> sessionState) {
        this.preferences = preferences;
        this.sessionState = sessionState;
    }

    public static SessionStorageFactory create(Provider<SharedPreferences> preferences,
            Provider<ApplicationState> sessionState) {
        return new SessionStorageFactory(preferences, sessionState);
    }

    public static SessionStore newInstance(Lazy<SharedPreferences> preferences,
            ApplicationState sessionState) {
        return new SessionTimer(preferences, sessionState);
    }

    @Override
    public SessionStore get() {
        // Each call makes a new SessionTimer and a new Lazy, so the one-time lookup holds per
        // timer, not across calls.
        return newInstance(DoubleCheck.lazy(preferences), sessionState.get());
    }
}
