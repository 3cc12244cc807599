/*
 * Declares an empty final class with no fields or methods.
 */
package com.ixtenix.felis.permissions;

public final class PermissionsHolder {
}
