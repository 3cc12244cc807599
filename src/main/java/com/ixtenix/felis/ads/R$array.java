/*
 * Holds one array resource ID constant; the private constructor blocks instantiation.
 */
package com.ixtenix.felis.ads;

public final class R$array {
	private R$array() {
	}

	public static final int felis_ads_offline_banners = 0x7f030003;
}
