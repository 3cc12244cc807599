/*
 * Converts nullable remote config data into the Ads domain model: interstitial, rewarded and
 * splash settings plus the quality tracking id. Values given in seconds pass through
 * mapProvidersRefreshInterval and become milliseconds. For each interstitial setting, the
 * popup-settings entry whose id matches "Interstitial" ignoring case takes priority over the ad
 * config value. A null receiver still yields a full Ads: 120_000 ms for the restart and first-run
 * delays, 0 for the cache and show delays and the session count, an empty transition list, a null
 * splash wait and a null tracking id.
 */
package app.config.mapper

import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.config.domain.Interstitial
import com.ixtenix.felis.core.config.domain.Rewarded
import com.ixtenix.felis.core.config.domain.Splash
import com.ixtenix.felis.core.config.domain.Transition
import com.ixtenix.felis.core.config.dto.RemoteConfigData
import java.util.concurrent.TimeUnit

@Suppress("ktlint:standard:function-naming")
internal fun RemoteConfigData?.toAds(): Ads {
    // find takes the first matching entry; when none matches, popup is null and every popup-backed
    // value falls back to adConfig.
    val popup =
        this?.ext
        ?.popupSettings
        ?.find { it.id.equals("Interstitial", ignoreCase = true) }

    val adConfig = this?.ad?.adConfig
    val soomlaTrackingAppId = this?.ad?.soomlaTrackingAppId

    // For example, 30 seconds becomes 30_000 ms, and a missing value becomes 120_000 ms.
    val interstitialRestartWaterfallTimeout =
        this?.ad?.interstitialRestartWaterfallTimeoutSeconds?.mapProvidersRefreshInterval()
            ?: 120_000L

    val interstitialInitialSilenceTimeout =
        (popup?.firstStartSilenceDuration ?: adConfig?.interstitialInitialSilenceTimeSecs)
            ?.mapProvidersRefreshInterval()
            ?: 120_000L

    val interstitialInitialSessionsCount =
        popup?.firstStartSilenceSessionCount
            ?: adConfig?.interstitialInitialSilenceSessions
            ?: 0

    // The ad config fallback is used only when it holds exactly two values: [first, second].
    val interstitialCacheFirstTimeout =
        (popup?.prepareSessionSilenceDuration
            ?: adConfig?.interstitialPreloadTimeoutsSecs?.takeIf { it.size == 2 }?.first())
            ?.mapProvidersRefreshInterval()
            ?: 0L

    // For example, a preload list [5, 60] with no popup gives 5_000 ms for the first cache delay
    // and 60_000 ms here, while a three-item list gives 0 for both.
    val interstitialCacheSecondTimeout =
        (popup?.prepareLastShowSilenceDuration
            ?: adConfig?.interstitialPreloadTimeoutsSecs?.takeIf { it.size == 2 }?.last())
            ?.mapProvidersRefreshInterval()
            ?: 0L

    val interstitialShowFirstTimeout =
        (popup?.showSessionSilenceDuration
            ?: adConfig?.interstitialTimeoutsSecs?.takeIf { it.size == 2 }?.first())
            ?.mapProvidersRefreshInterval()
            ?: 0L

    val interstitialShowSecondTimeout =
        (popup?.showLastShowSilenceDuration
            ?: adConfig?.interstitialTimeoutsSecs?.takeIf { it.size == 2 }?.last())
            ?.mapProvidersRefreshInterval()
            ?: 0L

    // Each transition entry is copied into a Transition with the same from and to; if neither
    // source has a list, the result is empty.
    val interstitialTransitions = (popup?.validTransitionList ?: adConfig?.validTransitionList)
        ?.map { Transition(it.from, it.to) }
        .orEmpty()

    val interstitial =
        Interstitial(
            loadFailDelay = interstitialRestartWaterfallTimeout,
            firstRunDelay = interstitialInitialSilenceTimeout,
            sessionStartLoadDelay = interstitialCacheFirstTimeout,
            nextLoadDelay = interstitialCacheSecondTimeout,
            sessionStartShowDelay = interstitialShowFirstTimeout,
            nextShowDelay = interstitialShowSecondTimeout,
            initialWaitSessions = interstitialInitialSessionsCount,
            validTransitionList = interstitialTransitions
        )

    val rewarded =
        Rewarded(
            loadFailDelay =
            this?.ad?.videoRestartWaterfallTimeoutSeconds?.mapProvidersRefreshInterval()
                ?: 120_000L
        )

    // No default here: loadWaitTime stays null when unset.
    val splash =
        Splash(
            loadWaitTime = this?.ad?.splashAdLoadWaitTimeSeconds?.mapProvidersRefreshInterval()
        )

    return Ads(
        adQualityTrackingId = soomlaTrackingAppId,
        interstitial = interstitial,
        rewarded = rewarded,
        splash = splash
    )
}

/**
 * toLong truncates fractional numbers, so 1.9 seconds becomes 1_000 ms; TimeUnit.toMillis
 * saturates at Long.MAX_VALUE instead of overflowing, and null input gives null.
 */
internal fun Number?.mapProvidersRefreshInterval(timeUnit: TimeUnit = TimeUnit.SECONDS): Long? {
    return this?.let { timeUnit.toMillis(it.toLong()) }
}
