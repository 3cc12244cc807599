package app.ads.container

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtenix.inventory.navidad.ads.util.adcontainer.BaseAdContainer

/**
 * Updates [container] depending on whether [bottomContainer]
 * is constrained to the bottom of its parent.
 */

fun layoutAdContainer(bottomContainer: ViewGroup?, container: BaseAdContainer, enabled: Boolean) {
    // A null view or non-ConstraintLayout params give null here, so the default layout is used.
    val params = bottomContainer?.layoutParams as? ConstraintLayout.LayoutParams
    if (params != null && params.bottomToBottom == ConstraintLayout.LayoutParams.PARENT_ID) {
        container.applyBottomAnchoredLayout(enabled)
    } else {
        container.applyDefaultLayout(enabled)
    }
}
