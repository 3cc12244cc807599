/*
 * Declares the data Bugsnag error reporting reads: app info, session, performance tracker, thread
 * statistics and config. It also declares a factory that builds that data from FelisComponents.
 */
package com.ixtenix.felis.errorreporting.bugsnag

import app.injection.FelisComponents
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.info.ExtendedAppInfo
import com.ixtenix.felis.core.performance.PerformanceTracker
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.core.threadstatistics.ThreadStatisticsCollector

interface BugsnagDataSource {
    val info: ExtendedAppInfo
    val session: Session
    val performance: PerformanceTracker
    val threadStatistics: ThreadStatisticsCollector
    val config: Config

    fun interface Factory {
        fun create(components: FelisComponents): BugsnagDataSource
    }
}
