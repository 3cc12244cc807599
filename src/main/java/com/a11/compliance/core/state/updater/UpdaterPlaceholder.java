/*
 * Declares an empty final class with no fields or methods.
 */
package com.a11.compliance.core.state.updater;

public final class UpdaterPlaceholder {

}
