/*
 * Supplies PaidUserMigration, which needs no dependencies. create() returns one shared factory
 * held in SingletonHolder, built when that holder class is initialized, while get() still
 * constructs a new PaidUserMigration on each call.
 */
package com.ixtenix.felis.billing.core;

import dagger.internal.Factory;

public final class NoArgFactory implements Factory<PaidUserMigration> {

    public static final class SingletonHolder {
        public static final NoArgFactory INSTANCE = new NoArgFactory();

        public static NoArgFactory getInstance() {
            return INSTANCE;
        }
    }

    public static NoArgFactory create() {
        return SingletonHolder.getInstance();
    }

    public static PaidUserMigration newInstance() {
        return new PaidUserMigration();
    }

    @Override
    public PaidUserMigration get() {
        return newInstance();
    }
}
