/*
 * Declares an empty final class with no fields or methods.
 */
package com.ixtenix.inventory.navidad.core.common;

public final class CommonConstants {
}
