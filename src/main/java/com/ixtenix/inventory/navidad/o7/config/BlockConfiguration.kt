package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Configuration of ad blocks.
 *
 * @param blockConfigurationItem the list of block configuration items.
 */
@JsonClass(generateAdapter = true)
public data class BlockConfiguration(
  /**
   * The list of block configuration items.
   */
  @param:Json(name = "mBACs") public var blockConfigurationItem: List<BlockConfigurationItem> =
      emptyList(),
) {
  /**
   * Block configuration items that are active.
   */
  public val activeItems: List<BlockConfigurationItem>
    get() = blockConfigurationItem.filter { it.active }

  /**
   * `true` if an active [BlockConfigurationItem] has an offline [AdAdapterConfig].
   */
  public fun hasActiveAdapter(): Boolean {
    // The activeItems getter filters blockConfigurationItem on every read, so it is read once into
    // a local.
    val activeItems = activeItems
    // No active items gives false; otherwise true once any active item holds an adapter config
    // with isOffline set.
    return if (activeItems.isEmpty()) false else activeItems.any { it.adAdapterConfig.any { adAdapterConfig ->
      adAdapterConfig.isOffline } }
  }
}
