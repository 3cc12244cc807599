package com.ixtenix.inventory.navidad

import android.content.Context
import app.ads4.AdsSettings

/**
 * The SDK's services (persistence, legislation, analytics, ad providers, environment, tasks),
 * built once per init() and handed to the core component.
 */
interface ServicesComponent {
    fun appServices(): AppServices

    interface Builder {
        fun setApplicationContext(context: Context): Builder
        fun setSettings(settings: AdsSettings): Builder
        fun build(): ServicesComponent
    }
}
