/*
 * Marker interface that adds no members to Loader.
 */
package app.common;

import app.loader.Loader;

public interface CommonEventListener extends Loader {
}
