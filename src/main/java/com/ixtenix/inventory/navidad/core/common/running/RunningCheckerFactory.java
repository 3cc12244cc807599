/*
 * Dagger factory for RunningChecker. create always returns the one shared factory held in the
 * nested holder class, while get and newInstance build a new RunningChecker on every call, so
 * callers share the factory but never a checker.
 */
package com.ixtenix.inventory.navidad.core.common.running;

import dagger.internal.Factory;

public final class RunningCheckerFactory implements Factory<RunningChecker> {
    public static RunningCheckerFactory create() {
        return RunningCheckerHolder.getInstance();
    }

    public static RunningChecker newInstance() {
        return new RunningChecker();
    }

    @Override
    public RunningChecker get() {
        return newInstance();
    }

    public static final class RunningCheckerHolder {
        public static final RunningCheckerFactory INSTANCE = new RunningCheckerFactory();

        public static RunningCheckerFactory getInstance() {
            return INSTANCE;
        }
    }
}
