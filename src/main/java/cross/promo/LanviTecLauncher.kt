/*
 * Discovers LanviTecHandler implementations through ServiceLoader, loads each with the activity,
 * and delegates the launch to the single one found. No implementation yields false, and two or
 * more throw.
 */
package cross.promo

import android.app.Activity
import java.util.ServiceLoader

object LanviTecLauncher {
  @JvmStatic
  fun tryLaunch(packageName: String, source: String?, activity: Activity): Boolean {
    // Loads every registered handler; more than one registration is an error
    val iterator = ServiceLoader.load(LanviTecHandler::class.java, LanviTecHandler::class.java.classLoader).iterator()
    val handlers = ArrayList<LanviTecHandler>()
    while (iterator.hasNext()) {
      val handler = iterator.next()
      // Every handler is loaded before the count check, so even a rejected extra receives the
      // activity.
      handler.load(activity)
      handlers.add(handler)
    }
    if (handlers.size > 1) {
      throw IllegalStateException(
        "Multiple implementations available when expecting only one for: '${LanviTecHandler::class.java.name}'"
      )
    }
    val promo = handlers.firstOrNull()
    return promo?.handleLanviTec(packageName, source, activity) ?: false
  }
}
