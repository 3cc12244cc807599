/*
 * Reports an ad's dismissal on the app event bus when its stored entry expires. The event carries
 * the selection details and two display durations, and false is passed as the third AdStorageImpl
 * argument.
 */
package ads.selection

import app.inventory.storage.AdStorageImpl
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.events.types.AdDismissed
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver

class AdDismissedReporter(
  name: String,
  private val appServices: AppServices,
  lifecycleObserver: LifecycleObserver
) : AdStorageImpl(name, lifecycleObserver, false) {

  override fun onExpired(adapter: AdAdapter?, timestamp: Long) {
    adapter?.selectionResult?.let { result ->
      val difference = result.dismissTimestamp - result.displayTimestamp
      appServices.eventBus.publish(
        AdDismissed(
          result.adUnit,
          adapter.adProviderId,
          result.selectionStartTimestamp,
          result.selectionEndTimestamp,
          result.adSelectorId,
          result.loadTimestamp,
          difference - result.backgroundDuration,
          difference
        )
      )
    }
  }
}
