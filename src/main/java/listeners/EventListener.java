/*
 * A marker interface that adds no members to Loader, so any EventListener can be used wherever a
 * Loader is expected.
 */
package listeners;

import app.loader.Loader;

public interface EventListener extends Loader {
}
