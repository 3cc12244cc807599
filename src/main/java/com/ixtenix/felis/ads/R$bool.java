/*
 * Holds one bool resource ID constant; the private constructor blocks instantiation.
 */
package com.ixtenix.felis.ads;

public final class R$bool {
	private R$bool() {
	}

	public static final int felis_ads_smart_banner_enabled = 0x7f050008;
}
