package com.ixtenix.inventory.navidad.core.display

import android.view.ViewGroup

/** The app's container an ad that shows in place (MREC, IxbeVan) is put in. */
class ViewGroupDisplay(val viewGroup: ViewGroup)
