/*
 * One shared Object for code that synchronizes on a common monitor.
 */
package util.internal;

public abstract class LockHolder {

    public static final Object lock = new Object();
}
