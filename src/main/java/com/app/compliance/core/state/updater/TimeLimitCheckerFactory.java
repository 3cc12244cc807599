/*
 * Dagger factory whose create() returns one shared factory, while get() builds a new
 * TimeLimitChecker on every call.
 */
package com.app.compliance.core.state.updater;

import dagger.internal.Factory;

public final class TimeLimitCheckerFactory implements Factory<TimeLimitChecker> {
    @Override
    public TimeLimitChecker get() {
        return newInstance();
    }

    public static TimeLimitCheckerFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static TimeLimitChecker newInstance() {
        return new TimeLimitChecker();
    }

    /**
     * The holder class is loaded only when INSTANCE is first read, and class initialization runs
     * once, so the shared factory is made lazily and exactly once.
     */
    public abstract static class InstanceHolder {
        public static final TimeLimitCheckerFactory INSTANCE = new TimeLimitCheckerFactory();
    }
}
