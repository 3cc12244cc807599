/*
 * Four fixed int seeds. As static final constants, Java inlines them into every class that reads
 * them.
 */
package com.ixtenix.felis.permissions;

public abstract class PermissionHashes {
    public static final int seedA = 490303750;
    public static final int seedB = 1701739725;
    public static final int seedC = 475178037;
    public static final int seedD = -1041723759;
}
