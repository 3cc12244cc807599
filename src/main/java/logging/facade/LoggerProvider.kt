/*
 * Plugs a logging backend into LoggerFactory, which loads it through ServiceLoader.
 */
package logging.facade

import callback.Loader

public interface LoggerProvider : Loader<Unit> {

    public fun getLogger(name: String): Logger2

}
