/*
 * An abstract Loader base that adds no members of its own.
 */
package com.ixtenix.felis.core.analytics.tracker.external;

import app.loader.Loader;

public abstract class ExternalTrackerBase implements Loader {

}
