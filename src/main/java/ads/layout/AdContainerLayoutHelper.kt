@file:JvmName("AdContainerLayoutHelper")

package ads.layout

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.ixtenix.inventory.navidad.ads.util.adcontainer.BaseAdContainer
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

/**
 * External helper that takes care of applying layout parameters to [BaseAdContainer] instance
 * depending on `ViewGroup` parent and their layout params.
 */
fun <T : AdAdapter> applyLayout(parent: ViewGroup?, container: BaseAdContainer<T>, isRewarded: Boolean) {
    val layoutParams = parent?.layoutParams as? ConstraintLayout.LayoutParams
    // A parent pinned to its constraint parent's bottom gets the label on top; missing or other
    // params fall back to bottom.
    if (layoutParams != null && layoutParams.bottomToBottom == ConstraintSet.PARENT_ID) {
        container.showTopLabel(isRewarded)
    } else {
        container.showBottomLabel(isRewarded)
    }
}
