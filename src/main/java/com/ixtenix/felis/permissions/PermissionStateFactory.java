/*
 * Supplies PermissionPreferencesMigrator objects as a Dagger Factory. get builds a new migrator on
 * each call, while create returns the one factory kept in InstanceHolder.
 */
package com.ixtenix.felis.permissions;

import dagger.internal.Factory;

public final class PermissionStateFactory implements Factory<PermissionPreferencesMigrator> {

    @Override
    public PermissionPreferencesMigrator get() {
        return newInstance();
    }

    public static PermissionStateFactory create() {
        return InstanceHolder.getInstance();
    }

    public static PermissionPreferencesMigrator newInstance() {
        return new PermissionPreferencesMigrator();
    }

    /**
     * INSTANCE is created when this nested class is first initialized, which happens through
     * create.
     */
    public static final class InstanceHolder {
        public static final PermissionStateFactory INSTANCE = new PermissionStateFactory();

        public static PermissionStateFactory getInstance() {
            return INSTANCE;
        }
    }
}
