/*
 * Empty abstract class with no members, so it holds no state.
 */
package com.app.compliance.core.util;

public abstract class FileUtils {
}
