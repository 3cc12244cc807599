/*
 * Adds no members; any AdEventListener is simply a Loader.
 */
package app.ads.listener;

import app.loader.Loader;

public interface AdEventListener extends Loader {}
