package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Configurable parameters for each ad block.
 *
 * @param id ID of the ad block.
 * @param implementationId ID of implementation.
 * @param adjustmentFactor optional.
 * @param adAdapterConfig list of ad adapter settings.
 * @param active Is the ad block active?
 */
@JsonClass(generateAdapter = true)
public data class BlockConfigurationItem(
  /**
   * ID of the ad block.
   */
  @param:Json(name = "mBI") val id: String = "",
  /**
   * Identifier for the implementation of this block configuration.
   */
  @param:Json(name = "mBII") val implementationId: String = "",
  /**
   * Adjustment factor of the ad block.
   */
  @param:Json(name = "c") val adjustmentFactor: Double? = null,
  /**
   * Settings for advertising adapters.
   */
  @param:Json(name = "aACs") var adAdapterConfig: List<AdAdapterConfig> = emptyList(),
  /**
   * Is the ad block active?
   */
  @param:Json(name = "active") var active: Boolean = true,
) {
  /**
   * All ad adapter configs that are active.
   */
  public val activeAdAdapterConfigs: List<AdAdapterConfig>
    get() = adAdapterConfig.filter { it.isActive }
}
