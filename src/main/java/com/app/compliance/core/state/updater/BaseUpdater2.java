/*
 * Empty abstract class with no members, so it holds no state.
 */
package com.app.compliance.core.state.updater;

public abstract class BaseUpdater2 {
}
