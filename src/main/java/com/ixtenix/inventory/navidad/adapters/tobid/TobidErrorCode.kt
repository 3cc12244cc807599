/*
 * Names the numeric error codes that WindMillError reports. fromCode scans the entries in order
 * and returns null for a code not listed here.
 */
package com.ixtenix.inventory.navidad.adapters.tobid

internal enum class TobidErrorCode(val code: Int) {
	TOBID_INIT(800010),
	ADN_INIT(800011),
	NETWORK(800030),
	SSP_RESPONSE(800031),
	PARSING_DATA(800050),
	REQUEST_STRATEGY(800080),
	STRATEGY_NULL(800090),
	ADN_TIMEOUT(800100),
	ADN_LOAD(800102),
	NO_FILL(800110),
	ALL_TIMEOUT(800120),
	SHOW_NOT_READY(800132),
	TOBID_EXPIRED(800133),
	ADN_NOT_READY(800134),
	REWARD_FILTER(800135),
	TOBID_FILTER(800150),
	CURRENCY_FILTER(800160),
	PRICE_FILTER(800170);

	internal companion object {
		fun fromCode(code: Int): TobidErrorCode? = entries.firstOrNull { it.code == code }
	}
}
