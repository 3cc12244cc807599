package banner.ads

import app.inventory.storage.AdStorage
import app.inventory.storage.AdUnitResult
import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor

/** Records each banner result the display has handled in the banner storage, which expires it. */
class BannerAdUnitResultProcessor(private val storage: AdStorage) : AdUnitResultProcessor {
    override fun accept(adUnitResult: AdUnitResult) {
        storage.expireCompleted(adUnitResult)
    }
}
