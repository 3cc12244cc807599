package com.ixtenix.felis.permissions;

/**
 * An abstract class with no members beyond a public no-argument constructor.
 */
public abstract class PermissionsModule {

    public PermissionsModule() {
    }
}
