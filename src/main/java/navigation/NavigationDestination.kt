/*
 * Closed set of navigation targets, each pairing a URL string resource with an optional parameter
 * map and a modal flag. Objects cover screens without parameters, while classes copy their
 * constructor arguments into the map under matching keys. DeepLink alone uses resource id 0 and
 * carries its own link string.
 */
package navigation

import android.content.pm.ActivityInfo
import androidx.annotation.StringRes
import com.ixtenix.felis.navigation.R

sealed class NavigationDestination(
  @StringRes val urlRes: Int,
  val params: Map<String, Any>? = null,
  val isModal: Boolean = false,
) {
  companion object {
    /**
     * Marker string placed in the map when a caller omits playerId, sourceVendorId or a dialog
     * button label.
     */
    private const val DEFAULT_VALUE = "Destination.DEFAULT_VALUE"
  }

  /**
   * Passes 0 as the resource id and no params, so the target exists only in deepLink.
   */
  class DeepLink(
    val deepLink: String,
    isModal: Boolean = false,
  ) : NavigationDestination(0, isModal = isModal)

  object TestingTools : NavigationDestination(R.string.felis_navigation_testing_tools_url)

  object UserSupportDialog : NavigationDestination(R.string.felis_navigation_user_support_dialog_url)

  object ProgressDialog : NavigationDestination(
    R.string.felis_navigation_progress_dialog_url,
    isModal = true,
  )

  object IxbeNia : NavigationDestination(
    R.string.felis_navigation_game_wall_url,
  )

  /**
   * Every map value here is a String: isCancelable becomes "true" or "false", whereas WebView2 and
   * the Jw classes keep Boolean and Int values unconverted.
   */
  class ConfirmationDialog(
    val title: String,
    val message: String,
    positiveButton: String = DEFAULT_VALUE,
    negativeButton: String = DEFAULT_VALUE,
    isCancelable: Boolean = true,
  ) : NavigationDestination(
    R.string.felis_navigation_confirmation_dialog_url,
    mapOf(
      "title" to title,
      "message" to message,
      "positiveButton" to positiveButton,
      "negativeButton" to negativeButton,
      "isCancelable" to isCancelable.toString(),
    ),
    isModal = true,
  )

  /**
   * Only url is required; the other five arguments fall back to defaults, with sourceVendorId set
   * to the shared marker and the locked orientation to sensor portrait.
   */
  class WebView2(
    url: String,
    sourceVendorId: String = DEFAULT_VALUE,
    lockOrientation: Boolean = true,
    addCloseButtonPadding: Boolean = false,
    orientationWhenLock: Int = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
    handleDisplayObstructions: Boolean = true,
  ) : NavigationDestination(
    R.string.felis_navigation_web_view_url,
    mapOf(
      "url" to url,
      "sourceVendorId" to sourceVendorId,
      "lockOrientation" to lockOrientation,
      "addCloseButtonPadding" to addCloseButtonPadding,
      "orientationWhenLock" to orientationWhenLock,
      "handleDisplayObstructions" to handleDisplayObstructions
    )
  )

  /**
   * Unlike WebView2, the vendor id defaults to the literal O7VideoGallery rather than the shared
   * marker.
   */
  class WebViewVideoGallery(
    url: String,
    sourceVendorId: String = "O7VideoGallery",
  ) : NavigationDestination(
    R.string.felis_navigation_web_view_videogallery_url,
    mapOf(
      "url" to url,
      "sourceVendorId" to sourceVendorId,
    )
  )

  class JwVideoGalleryPlayer(
    val id: String,
  ) : NavigationDestination(
    R.string.felis_navigation_jw_videogallery_player_url,
    mapOf("id" to id)
  )

  class JwVideoGalleryPlaylist(
    val id: String,
  ) : NavigationDestination(
    R.string.felis_navigation_jw_videogallery_playlist_url,
    mapOf("id" to id)
  )

  object JwVideoGalleryShowcase : NavigationDestination(
    R.string.felis_navigation_jw_videogallery_showcase_url
  )

  class JwCinema(
    videoId: String,
    playerId: String = DEFAULT_VALUE,
    orientation: Int = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
  ) : NavigationDestination(
    R.string.felis_navigation_jw_cinema_url,
    mapOf("videoId" to videoId, "playerId" to playerId, "orientation" to orientation)
  )

  /**
   * iapString has no default, so after the defaulted playerId it must be passed by name or with
   * playerId given positionally.
   */
  class JwIap(
    videoId: String,
    playerId: String = DEFAULT_VALUE,
    iapString: String,
    orientation: Int = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
  ) : NavigationDestination(
    R.string.felis_navigation_jw_iap_url,
    mapOf("videoId" to videoId, "playerId" to playerId, "iapString" to iapString,
      "orientation" to orientation)
  )
}
