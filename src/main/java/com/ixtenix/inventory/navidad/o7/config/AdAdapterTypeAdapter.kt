/*
 * Lets Moshi read and write AdAdapterType as its systemName string, parsing through
 * AdAdapterType.fromString.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal class AdAdapterTypeAdapter {

  @FromJson
  fun fromJson(systemName: String?): AdAdapterType? {
    return AdAdapterType.fromString(systemName)
  }

  @ToJson
  fun toJson(adAdapterType: AdAdapterType?): String? {
    // A null type is written as null.
    return adAdapterType?.systemName
  }
}
