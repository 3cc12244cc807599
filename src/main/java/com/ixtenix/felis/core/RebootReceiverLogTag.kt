/*
 * Interns the name "FelisRebootReceiver" once through NamedRegistry as a logging tag.
 */
package com.ixtenix.felis.core

import logging.facade.NamedRegistry

internal object RebootReceiverLogTag {
    val TAG = NamedRegistry.intern("FelisRebootReceiver")
}
