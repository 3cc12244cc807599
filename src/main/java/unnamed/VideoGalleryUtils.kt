package unnamed

import app.logging2.Logger3
import app.logging2.NameRegistry

object VideoGalleryUtils {
    val log: Logger3 = NameRegistry.interned("VideoGalleryCore")

    /**
     * Exact, case-sensitive match against two ids; null is never premium.
     */
    fun isPremiumProduct(productId: String?): Boolean =
        productId == "iap" || productId == "cinema"

    /**
     * The sources the engine may enter the gallery from: the premium products.
     */
    fun isSupportedSource(source: String?): Boolean = isPremiumProduct(source)
}
