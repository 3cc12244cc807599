/*
 * Declares no bindings; DaggerBugsnagComponent's builder takes one and discards it.
 */
package com.ixtenix.felis.errorreporting.bugsnag;

public abstract class BugsnagModule {}
