/*
 * Holds one shared logger obtained from NameRegistry under the "EngineMessenger" name.
 */
package com.ixtenix.engine.messaging

import app.logging2.Logger3
import app.logging2.NameRegistry

abstract class EngineMessengerLog {
    companion object {
        val log: Logger3 = NameRegistry.interned("EngineMessenger")
    }
}
