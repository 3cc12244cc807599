/*
 * Single shared logger tagged O7Analytics, created once when the object is first used.
 */
package com.ixtenix.felis.core.analytics.tracker.o7

import logging.facade.f_2

object O7AnalyticsLogger {
    internal val logger = f_2.a("O7Analytics")
}
