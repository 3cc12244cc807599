/*
 * Holds one shared tag, interned once through NamedRegistry, for logging.
 */
package com.ixtenix.felis.core.installdetector

import logging.facade.NamedRegistry

object InstallDetectorLog {
    /**
     * Java callers read TAG as a static field, with no getter.
     */
    @JvmField
    val TAG = NamedRegistry.intern("FelisInstallDetector")

}
