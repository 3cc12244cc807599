/*
 * Dagger factory that produces ContainerDisplayStateMachine instances. create hands back the
 * single shared factory from the nested holder class, and get delegates to newInstance, which
 * constructs a new state machine each time, so no state machine is reused between calls.
 */
package com.ixtenix.inventory.navidad.core.common.running;

import dagger.internal.Factory;

public final class RunningTrackerFactory implements Factory<ContainerDisplayStateMachine> {
    public static RunningTrackerFactory create() {
        return RunningTrackerHolder.getInstance();
    }

    public static ContainerDisplayStateMachine newInstance() {
        return new ContainerDisplayStateMachine();
    }

    @Override
    public ContainerDisplayStateMachine get() {
        return newInstance();
    }

    public static final class RunningTrackerHolder {
        public static final RunningTrackerFactory INSTANCE = new RunningTrackerFactory();

        public static RunningTrackerFactory getInstance() {
            return INSTANCE;
        }
    }
}
