/*
 * Service contract: loaded with a Context, then asked to handle package launches.
 */
package cross.promo

import android.app.Activity
import android.content.Context
import callback.Loader

interface LanviTecHandler : Loader<Context> {
  fun handleLanviTec(packageName: String, source: String?, activity: Activity?): Boolean
}
