/*
 * Abstract class with no members; it cannot be instantiated itself.
 */
package com.ixtenix.felis.core.util;

public abstract class BaseTaskA {
}
