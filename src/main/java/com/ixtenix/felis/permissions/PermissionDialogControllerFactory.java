/*
 * Dagger factory that returns a new PermissionDialogController from every get() or newInstance()
 * call. The factory itself is a single instance, which Java creates lazily the first time
 * getInstance() touches InstanceHolder.
 */
package com.ixtenix.felis.permissions;

import dagger.internal.Factory;

public final class PermissionDialogControllerFactory implements Factory<PermissionDialogController> {

    public static abstract class InstanceHolder {
        public static final PermissionDialogControllerFactory INSTANCE = new PermissionDialogControllerFactory();
    }

    public static PermissionDialogControllerFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static PermissionDialogController newInstance() {
        return new PermissionDialogController();
    }

    @Override
    public PermissionDialogController get() {
        return newInstance();
    }
}
