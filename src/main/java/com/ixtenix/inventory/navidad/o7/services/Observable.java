/*
 * Declares a change callback receiving an AdEvent, plus a registration method.
 */
package com.ixtenix.inventory.navidad.o7.services;

import ad.request.AdEvent;

public interface Observable {

    interface Listener {
        void onChanged(AdEvent adEvent);
    }

    void addListener(AdEvent listener);
}
