/*
 * Abstract inventory listener base for native ads, adding no members.
 */
package com.ixtenix.felis.ads.nat;

import app.ads4.AdInventoryListener;

public abstract class NativeAdBase implements AdInventoryListener {
}
