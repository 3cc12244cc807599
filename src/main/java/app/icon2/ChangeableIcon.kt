/*
 * Loader plugin contract whose applyIcon takes a Context and support flag.
 */
package app.icon2

import android.content.Context
import callback.Loader

internal interface ChangeableIcon: Loader<Unit> {

    fun applyIcon(context: Context, isSupported: Boolean)
}
