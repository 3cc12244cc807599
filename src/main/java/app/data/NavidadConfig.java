/*
 * Configuration type that adds nothing to the Loader contract it extends.
 */
package app.data;

import app.loader.Loader;

public interface NavidadConfig extends Loader {

}
