/*
 * Package-internal logger taken from NamedRegistry under the name ConnectivityObserver.
 */
package com.ixtenix.felis.core.networking.connectivity

import logging.facade.NamedRegistry

internal val logger = NamedRegistry.intern("ConnectivityObserver")
