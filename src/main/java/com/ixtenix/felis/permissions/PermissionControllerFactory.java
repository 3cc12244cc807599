/*
 * Dagger factory that returns a new PermissionMigrator from every get() or newInstance() call. The
 * factory itself is one shared instance, created when InstanceHolder is first loaded through
 * getInstance().
 */
package com.ixtenix.felis.permissions;

import dagger.internal.Factory;

public final class PermissionControllerFactory implements Factory<PermissionMigrator> {

    public static abstract class InstanceHolder {
        public static final PermissionControllerFactory INSTANCE = new PermissionControllerFactory();
    }

    public static PermissionControllerFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static PermissionMigrator newInstance() {
        return new PermissionMigrator();
    }

    @Override
    public PermissionMigrator get() {
        return newInstance();
    }
}
