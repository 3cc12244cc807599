/*
 * Marker type that adds nothing beyond the Loader contract it extends.
 */
package app.events;

import app.loader.Loader;

public interface AdEventsListener extends Loader {
    }
