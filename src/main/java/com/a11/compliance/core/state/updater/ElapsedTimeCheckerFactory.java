/*
 * Stateless factory for ElapsedTimeChecker: create always returns the one shared factory held in
 * SingletonHolder, while get and newInstance build a new checker on every call.
 */
package com.a11.compliance.core.state.updater;

import dagger.internal.Factory;

public final class ElapsedTimeCheckerFactory implements Factory<ElapsedTimeChecker> {
    public static final class SingletonHolder {
        /**
         * Initialized when SingletonHolder is first loaded, which the JVM does once and
         * thread-safely.
         */
        public static final ElapsedTimeCheckerFactory INSTANCE = new ElapsedTimeCheckerFactory();

        public static ElapsedTimeCheckerFactory getInstance() {
            return INSTANCE;
        }
    }

    public static ElapsedTimeCheckerFactory create() {
        return ElapsedTimeCheckerFactory.SingletonHolder.getInstance();
    }

    public static ElapsedTimeChecker newInstance() {
        return new ElapsedTimeChecker();
    }

    @Override
    public ElapsedTimeChecker get() {
        return newInstance();
    }
}
