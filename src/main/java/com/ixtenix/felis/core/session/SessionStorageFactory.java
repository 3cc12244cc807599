package com.ixtenix.felis.core.session;

import android.content.SharedPreferences;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import com.ixtenix.felis.errorreporting.bugly.Factory;

import javax.inject.Provider;

/**
 * Creates instances of a class {@link SceneTimeTracker}
 */
public final class SessionStorageFactory implements Factory<SceneTimeTracker> {
    /**
     * This is only wrapped in a Lazy, so reading preferences waits until SceneTimeTracker first
     * uses them.
     */
    public final Provider<SharedPreferences> preferences;

    public final Provider<AppForegroundTracker> sessionState;

    public SessionStorageFactory(Provider<SharedPreferences> preferences,
            Provider<AppForegroundTracker> sessionState) {
        this.preferences = preferences;
        this.sessionState = sessionState;
    }

    public static SessionStorageFactory create(Provider<SharedPreferences> preferences,
            Provider<AppForegroundTracker> sessionState) {
        return new SessionStorageFactory(preferences, sessionState);
    }

    public static SceneTimeTracker newInstance(Lazy<SharedPreferences> preferences,
            AppForegroundTracker sessionState) {
        return new SceneTimeTracker(preferences, sessionState);
    }

    @Override
    public SceneTimeTracker get() {
        // sessionState is resolved immediately on every call. Whether trackers share it depends on
        // that provider's binding, not on this factory.
        return newInstance(DoubleCheck.lazy(preferences), sessionState.get());
    }
}
