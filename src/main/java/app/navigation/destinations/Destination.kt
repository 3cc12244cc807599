/*
 * Models navigation targets as a sealed hierarchy, where each destination carries a string
 * resource id for its URL, an optional parameter map and a modal flag. Subclasses turn their
 * constructor arguments into that map, so the map keys are what a consumer reads back.
 */
package app.navigation.destinations

import android.content.pm.ActivityInfo
import com.ixtenix.felis.navigation.R

sealed class Destination(
    val urlResId: Int,
    val params: Map<String, Any>? = null,
    val isModal: Boolean = false,
) {
    companion object {
        /**
         * Default for optional string parameters; when not overridden, this exact string is stored
         * in params.
         */
        const val DEFAULT_VALUE = "Destination.DEFAULT_VALUE"
    }

    /**
     * Keeps its link in deepLink rather than in params, and passes 0 as its URL resource id.
     */
    class DeepLinkDestination(
        val deepLink: String,
        isModal: Boolean = false,
    ) : Destination(0, isModal = isModal)

    /**
     * Orientation defaults to sensor portrait; all four values go into params under their argument
     * names.
     */
    class JwIapDestination(
        videoId: String,
        playerId: String = DEFAULT_VALUE,
        iapString: String,
        orientation: Int = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
    ) : Destination(
        R.string.felis_navigation_jw_iap_url,
        params = mapOf(
            "videoId" to videoId,
            "playerId" to playerId,
            "iapString" to iapString,
            "orientation" to orientation,
        ),
    )

    /**
     * Same keys as the IAP destination minus iapString, with orientation defaulting to sensor
     * landscape.
     */
    class JwCinemaDestination(
        videoId: String,
        playerId: String = DEFAULT_VALUE,
        orientation: Int = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
    ) : Destination(
        R.string.felis_navigation_jw_cinema_url,
        params = mapOf(
            "videoId" to videoId,
            "playerId" to playerId,
            "orientation" to orientation,
        ),
    )

    class JwVideoGalleryPlayerDestination(
        val id: String,
    ) : Destination(R.string.felis_navigation_jw_videogallery_player_url, params = mapOf("id" to id))

    class JwVideoGalleryPlaylistDestination(
        val id: String,
    ) : Destination(R.string.felis_navigation_jw_videogallery_playlist_url, params = mapOf("id" to id))

    object JwVideoGalleryShowcaseDestination : Destination(R.string.felis_navigation_jw_videogallery_showcase_url)

    object UserSupportDialogDestination : Destination(R.string.felis_navigation_user_support_dialog_url)

    /**
     * Always modal; isCancelable is stored as a string, for example "true", while the other values
     * stay strings as given.
     */
    class ConfirmationDialog(
        private val title: String,
        private val message: String,
        positiveButton: String = DEFAULT_VALUE,
        negativeButton: String = DEFAULT_VALUE,
        isCancelable: Boolean = true,
    ) : Destination(
        urlResId = R.string.felis_navigation_confirmation_dialog_url,
        params = mapOf(
            "title" to title,
            "message" to message,
            "positiveButton" to positiveButton,
            "negativeButton" to negativeButton,
            "isCancelable" to isCancelable.toString(),
        ),
        isModal = true,
    )

    object TestingToolsDestination : Destination(R.string.felis_navigation_testing_tools_url)

    /**
     * The Boolean flags and the orientation Int are stored as Boolean and Int values, unlike
     * ConfirmationDialog, which turns its flag into a string.
     */
    class WebViewDestination(
        url: String,
        sourceVendorId: String = DEFAULT_VALUE,
        lockOrientation: Boolean = true,
        addCloseButtonPadding: Boolean = false,
        orientationWhenLock: Int = 7,
        handleDisplayObstructions: Boolean = true,
    ) : Destination(
        R.string.felis_navigation_web_view_url,
        params = mapOf(
            "url" to url,
            "sourceVendorId" to sourceVendorId,
            "lockOrientation" to lockOrientation,
            "addCloseButtonPadding" to addCloseButtonPadding,
            "orientationWhenLock" to orientationWhenLock,
            "handleDisplayObstructions" to handleDisplayObstructions,
        ),
    )

    /**
     * Defaults sourceVendorId to a fixed vendor string instead of DEFAULT_VALUE.
     */
    class WebViewVideoGalleryDestination(
        url: String,
        sourceVendorId: String = "O7VideoGallery",
    ) : Destination(
        R.string.felis_navigation_web_view_videogallery_url,
        params = mapOf(
            "url" to url,
            "sourceVendorId" to sourceVendorId,
        ),
    )
}
