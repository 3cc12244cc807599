package com.ixtenix.felis.publisher.core

import logging.facade.Named
import logging.facade.NamedRegistry

object SplashLog {

    /**
     * Shared tag for every splash log line.
     */
    val Logger: Named = NamedRegistry.intern("Splash")

}
