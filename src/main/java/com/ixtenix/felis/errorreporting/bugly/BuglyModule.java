/*
 * Declares no bindings; DaggerBuglyComponent's builder accepts one and ignores it.
 */
package com.ixtenix.felis.errorreporting.bugly;

public abstract class BuglyModule {}
