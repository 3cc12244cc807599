/*
 * Marker interface: a Loader subtype that adds no members of its own.
 */
package app.screen;

import app.loader.Loader;

public interface ScreenCallback extends Loader {
}
