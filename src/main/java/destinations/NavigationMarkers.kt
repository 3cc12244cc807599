package destinations

import logging.facade.Named
import navigation.navigationMarker

/**
 * The navigation log marker, as NavigationImpl reaches it.
 */
object NavigationMarkers {
    fun marker(): Named = navigationMarker
}
