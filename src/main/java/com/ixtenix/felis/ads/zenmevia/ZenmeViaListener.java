/*
 * Callback interface notified on a timeout, identified by a sequence id.
 */
package com.ixtenix.felis.ads.zenmevia;

public interface ZenmeViaListener {

    void onTimeout(long sequenceId);
}
