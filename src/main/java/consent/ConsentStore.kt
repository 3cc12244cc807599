/*
 * A Loader over an Android Context whose enabled state can be switched.
 */
package consent

import android.content.Context
import callback.Loader

interface ConsentStore : Loader<Context> {

    fun setEnabled(enabled: Boolean)
}
