/*
 * Marker interface that declares no members beyond those inherited from Loader.
 */
package app.logging2;

import app.loader.Loader;

public interface LogSink extends Loader {
}
