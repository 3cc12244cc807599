/*
 * Declares the rewarded ad adapter type, adding no members beyond FullpageAdAdapter.
 */
package com.ixtenix.inventory.navidad.ads.rewarded

import com.ixtenix.inventory.navidad.core.adapters.FullpageAdAdapter

interface RewardedAdAdapter : FullpageAdAdapter
