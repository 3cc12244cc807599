package imageloading

import com.ixtenix.felis.ui.image.ClearCondition

/**
 * The condition the game activity clears the image memory cache on: each time navigation closes.
 */
class ImageLoaderFactory : ClearCondition {
    override fun shouldClear(): Boolean = true
}
