/*
 * Declares two mediation test hooks, each taking a context and an optional placement name.
 */
package com.ixtenix.inventory.navidad.spi

import android.content.Context

public interface MediationTestMode {
  public fun setTestMode(context: Context, placementName: String? = null)
  public fun openTestSuite(context: Context, placementName: String? = null)
}
