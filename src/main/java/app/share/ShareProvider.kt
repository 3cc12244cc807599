/*
 * Exposes a Share instance; its Factory builds a provider from the app's components and an
 * activity.
 */
package app.share

import android.app.Activity
import app.injection.FelisComponents
import com.ixtenix.felis.share.Share

interface ShareProvider {
    val share: Share

    interface Factory {
        fun create(
            components: FelisComponents,
            activity: Activity,
        ): ShareProvider
    }
}
