/*
 * Callbacks reporting whether a creative's markup loaded or failed to load.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication;

public interface RtbEventListener {

    void onCreativeLoaded(String markup);

    void onCreativeFailed(String markup);
}
