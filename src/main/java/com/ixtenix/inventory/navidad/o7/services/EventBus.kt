package com.ixtenix.inventory.navidad.o7.services

import ads.model.NewsEntry

/**
 * Where the SDK posts its ad events (selection started or failed, shown, ad info...): each goes to
 * the realtime events service, analytics and the listeners.
 */
interface EventBus {
    fun post(adEvent: NewsEntry)

    interface Listener {
        fun onAdEvent(adEvent: NewsEntry)
    }
}
