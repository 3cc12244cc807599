/*
 * Declares an empty final class that holds no fields or methods.
 */
package com.ixtenix.felis.core.util;

public final class UtilityMarkerS {
}
