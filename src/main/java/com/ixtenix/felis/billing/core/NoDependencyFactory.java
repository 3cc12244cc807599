/*
 * Dagger factory for PaidUserMigration, which needs no inputs; create always returns one shared
 * factory, while get and newInstance build a new PaidUserMigration on each call.
 */
package com.ixtenix.felis.billing.core;

import dagger.internal.Factory;

public final class NoDependencyFactory implements Factory<PaidUserMigration> {
    @Override
    public PaidUserMigration get() {
        return newInstance();
    }

    public static NoDependencyFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static PaidUserMigration newInstance() {
        return new PaidUserMigration();
    }

    public abstract static class InstanceHolder {
        public static final NoDependencyFactory INSTANCE = new NoDependencyFactory();
    }
}
