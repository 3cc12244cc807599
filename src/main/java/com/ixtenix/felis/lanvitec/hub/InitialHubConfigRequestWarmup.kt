package com.ixtenix.felis.lanvitec.hub

import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.core.config.Config
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Ensures the initial hub config request warmup is set up only once for the process lifetime.
 */
internal class InitialHubConfigRequestWarmup(
    private val activity: FragmentActivity,
    private val config: Config,
) {

    fun requestIfNeeded(requestConfig: () -> Unit) {
        // The flag sits in the companion, so only the first call in the process registers
        // observers, even from a later activity. Every other call returns here.
        if (!initialRequestStarted.compareAndSet(false, true)) return

        config.subscribeTo {
            it.getServiceUrls()
        }.observe(activity) { serviceUrls ->
            if (serviceUrls != null) {
                requestConfig()
            }
        }
    }

    private companion object {
        private val initialRequestStarted = AtomicBoolean(false)
    }
}
