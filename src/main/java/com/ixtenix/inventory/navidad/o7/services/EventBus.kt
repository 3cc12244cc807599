package com.ixtenix.inventory.navidad.o7.services

import ad.request.AdEvent

/**
 * Where the SDK posts its ad events (selection started or failed, shown, ad info...): each goes to
 * analytics, the realtime events service and the listeners.
 */
interface EventBus {
    fun post(adEvent: AdEvent)
}
