/*
 * Dagger factory for AdapterRegistry with no dependencies. A single ServiceFactory lives in the
 * nested InstanceHolder, and both get() and the static create() construct a new AdapterRegistry on
 * every call.
 */
package com.ixtenix.inventory.navidad.o7.services;

import dagger.internal.Factory;

public final class ServiceFactory implements Factory<AdapterRegistry> {

    public static final class InstanceHolder {
        public static final ServiceFactory INSTANCE = new ServiceFactory();

        public static ServiceFactory getInstance() {
            return INSTANCE;
        }
    }
    public static ServiceFactory getInstance() {
        return InstanceHolder.getInstance();

    }

    public static AdapterRegistry create() {
        return new AdapterRegistry();
    }

    @Override
    public AdapterRegistry get() {
        return create();
    }
}
