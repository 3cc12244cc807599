package ads.model

import android.view.View
import kotlin.time.Duration

/**
 * Contains data necessary to show banner ad on screen.
 *
 * @property adView ad view to be shown.
 * @property displayTime how long banner should be shown on screen.
 * @property reloadTime when should the banner be reloaded on the screen.
 * @param size Size of the banner.
 * @param onDismiss action that should be triggered when banner is dismissed, else defaults to no
 * action.
 */
data class BannerAd(
    val adView: View,
    val displayTime: Duration,
    val reloadTime: Duration,
    val size: AdSize,
    val onDismiss: () -> Unit = {},
)
