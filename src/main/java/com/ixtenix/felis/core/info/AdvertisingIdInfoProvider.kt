package com.ixtenix.felis.core.info

import com.a11.compliance.core.data.advertisingid.AdvertisingIdInfo

/**
 * Hands out the advertising ID once it has been read.
 */
interface AdvertisingIdInfoProvider {
    /**
     * Told on the main thread each time a refresh of the advertising ID finishes.
     */
    interface Callback {
        fun onAdvertisingIdRefreshed(info: AdvertisingIdInfo?)
    }
}
