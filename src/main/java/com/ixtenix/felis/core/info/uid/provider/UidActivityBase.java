/*
 * An empty abstract class with no members; it cannot be instantiated directly.
 */
package com.ixtenix.felis.core.info.uid.provider;

public abstract class UidActivityBase {
}
