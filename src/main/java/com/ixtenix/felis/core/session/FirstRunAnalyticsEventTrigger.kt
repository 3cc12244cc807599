/*
 * Watches ResultState changes and, once a Completed state arrives, tracks a FirstRunSessionEvent
 * if the general config reports a first install. The config lookup and tracking run in a coroutine
 * on the lazily obtained default scope, so onChanged returns without waiting for them.
 */
package com.ixtenix.felis.core.session

import logging.verbose

import androidx.lifecycle.Observer
import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.core.config.Config
import session.events.FirstRunSessionEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.logger
import dagger.Lazy
import app.config.ResultState

class FirstRunAnalyticsEventTrigger(
    private val analytics: AnalyticsStore,
    private val config: Config,
    private val defaultScope: Lazy<CoroutineScope>
) : Observer<ResultState> {
    override fun onChanged(value: ResultState) {
        handleState(value)
    }

    private fun handleState(value: ResultState) {
        when (value) {
            is ResultState.Completed -> {
                defaultScope.get().launch {
                    // A null general config skips tracking; the check runs again on every
                    // Completed state that arrives.
                    config.getGeneral()?.let {
                        if (it.isFirstInstall) {
                            logger().verbose { "Logging Session Initial event!" }
                            analytics.track(FirstRunSessionEvent())
                        }
                    }
                }
            }
            else -> {
                // Do nothing
            }
        }
    }
}
