package vendorcheck

/**
 * What the compliance checker knows of one vendor's consent, as string flags by name
 * (isIabVendor, isSystemOptOut, isAdvertisingAgeLimitPassed).
 */
data class VendorCheckData(val data: Map<String, String>)
