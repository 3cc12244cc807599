/*
 * Exposes an eagerly created shared INSTANCE of a class that has no state.
 */
package com.ixtenix.felis.core.util;

public final class EmptyHolder {

    public static final EmptyHolder INSTANCE = new EmptyHolder();

}
