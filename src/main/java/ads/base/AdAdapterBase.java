package ads.base;

import app.loader.Loader;

/**
 * Marker type that adds no members to Loader.
 */
public interface AdAdapterBase extends Loader {
    //No methods here
}
