/*
 * Holds the app id, placement and per-network ids read from a placement map, with network ids
 * keyed by the enum whose systemName is the JSON field name.
 */
package com.ixtenix.inventory.navidad.adapters.tobid

import org.json.JSONObject

internal data class TobidData(
	val appId: String,
	val placement: String,
	val adNetworkIds: Map<TobidNetworkId, String?>
) {

	enum class TobidNetworkId(val systemName: String) {
		KuaiShou("kuaishou"),
		GDT("gdt"),
		TouTiao("toutiao"),
		Baidu("baidu");
	}

	internal companion object TobidDataFactory {
		/**
		 * A missing appId or placement becomes an empty string. A value present but not a String
		 * throws ClassCastException, and malformed adNetworkIds JSON throws JSONException.
		 */
		fun fromPayload(data: Map<String, Any>): TobidData {
			// The network ids arrive as a JSON string
			val adNetworkIds = (data["adNetworkIds"] as String?)
				?.let { JSONObject(it) }
			return TobidData(
				data["appId"] as String? ?: "",
				data["placement"] as String? ?: "",
				mapOf(
					TobidNetworkId.KuaiShou to adNetworkIds?.optString(TobidNetworkId.KuaiShou.systemName),
					TobidNetworkId.GDT to adNetworkIds?.optString(TobidNetworkId.GDT.systemName),
					TobidNetworkId.TouTiao to adNetworkIds?.optString(TobidNetworkId.TouTiao.systemName),
					TobidNetworkId.Baidu to adNetworkIds?.optString(TobidNetworkId.Baidu.systemName)
				)
			)
		}
	}
}
