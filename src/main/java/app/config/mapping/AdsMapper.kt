/*
 * Builds the ad settings model from remote config and tolerates a null or partial payload.
 * Interstitial values come first from the popup-settings entry whose id is "Interstitial", matched
 * without regard to case. When that entry or one of its fields is absent, the value comes from the
 * general ad config. Second-based numbers are turned into milliseconds by
 * mapProvidersRefreshInterval. Rewarded and splash each read only a single timeout.
 */
package app.config.mapping

import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.config.domain.Interstitial
import com.ixtenix.felis.core.config.domain.Rewarded
import com.ixtenix.felis.core.config.domain.Splash
import com.ixtenix.felis.core.config.domain.Transition
import com.ixtenix.felis.core.config.dto.RemoteConfigData
import java.util.concurrent.TimeUnit

object AdsMapper {

    fun toAds(data: RemoteConfigData?): Ads {
        val interstitialExt = data?.ext?.popupSettings?.firstOrNull { it.id.equals("Interstitial", ignoreCase = true) }
        val adConfig = data?.ad?.adConfig

        val soomlaTrackingAppId = data?.ad?.soomlaTrackingAppId

        // Retry and first-run delays default to 120000 ms when absent, while the session count and
        // the four load and show delays default to 0.
        val interstitial = Interstitial(
            retryLoadDelay = data?.ad?.interstitialRestartWaterfallTimeoutSeconds.mapProvidersRefreshInterval() ?: 120000L,
            firstRunDelay = (interstitialExt?.firstStartSilenceDuration ?: adConfig?.interstitialInitialSilenceTimeSecs).mapProvidersRefreshInterval() ?: 120000L,
            initialWaitSessions = interstitialExt?.firstStartSilenceSessionCount ?: adConfig?.interstitialInitialSilenceSessions ?: 0,
            sessionStartLoadDelay = when {
                interstitialExt?.prepareSessionSilenceDuration != null -> interstitialExt.prepareSessionSilenceDuration.mapProvidersRefreshInterval() ?: 0
                // The preload and show timeout arrays are used only when they hold exactly two
                // entries: the first for session start, the last for after a show. For example,
                // [30, 60] gives 30000 and 60000 ms.
                adConfig?.interstitialPreloadTimeoutsSecs.orEmpty().size == 2 -> adConfig?.interstitialPreloadTimeoutsSecs?.first().mapProvidersRefreshInterval() ?: 0
                else -> 0
            },
            nextLoadDelay = when {
                interstitialExt?.prepareLastShowSilenceDuration != null -> interstitialExt.prepareLastShowSilenceDuration.mapProvidersRefreshInterval() ?: 0
                adConfig?.interstitialPreloadTimeoutsSecs.orEmpty().size == 2 -> adConfig?.interstitialPreloadTimeoutsSecs?.last().mapProvidersRefreshInterval() ?: 0
                else -> 0
            },
            sessionStartShowDelay = when {
                interstitialExt?.showSessionSilenceDuration != null -> interstitialExt.showSessionSilenceDuration.mapProvidersRefreshInterval() ?: 0
                adConfig?.interstitialTimeoutsSecs.orEmpty().size == 2 -> adConfig?.interstitialTimeoutsSecs?.first().mapProvidersRefreshInterval() ?: 0
                else -> 0
            },
            nextShowDelay = when {
                interstitialExt?.showLastShowSilenceDuration != null -> interstitialExt?.showLastShowSilenceDuration.mapProvidersRefreshInterval() ?: 0
                adConfig?.interstitialTimeoutsSecs.orEmpty().size == 2 -> adConfig?.interstitialTimeoutsSecs?.last().mapProvidersRefreshInterval() ?: 0
                else -> 0
            },
            validTransitions = (interstitialExt?.validTransitionList ?: adConfig?.validTransitionList)?.map {
                Transition(from = it.from, to = it.to)
            } ?: emptyList()
        )

        val rewarded = Rewarded(
            retryLoadDelay = data?.ad?.videoRestartWaterfallTimeoutSeconds.mapProvidersRefreshInterval() ?: 120000L,
        )

        // Unlike the other timeouts, this wait time has no default and stays null when absent.
        val splash = Splash(
            adWaitTimeMillis = data?.ad?.splashAdLoadWaitTimeSeconds.mapProvidersRefreshInterval()
        )

        return Ads(
            soomlaTrackingAppId = soomlaTrackingAppId,
            interstitial = interstitial,
            rewarded = rewarded,
            splash = splash,
        )
    }

    /**
     * Null input gives null output. Fractional values are truncated by toLong, so 1.9 seconds
     * becomes 1000 ms.
     */
    fun Number?.mapProvidersRefreshInterval(timeUnit: TimeUnit = TimeUnit.SECONDS): Long? {
        val millis = this?.let { timeUnit.toMillis(it.toLong()) }
        return millis
    }
}
