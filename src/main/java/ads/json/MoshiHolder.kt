/*
 * Holds one process-wide JsonConverter that wraps a Moshi instance set up with the app's custom
 * adapters. The instance is built on first read of moshi and then reused, and Kotlin's default
 * lazy is synchronized, so concurrent first reads still build it only once.
 */
package ads.json

import app.json.MoshiJsonSerializer
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.BidTypeAdapter
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.DspCreativeAdapterFactory
import com.ixtenix.inventory.navidad.core.events.types.AdEventInfoPricePrecisionAdapter
import com.ixtenix.inventory.navidad.core.events.types.AdEventInfoRevenueSourceAdapter
import com.ixtenix.inventory.navidad.core.events.types.AdEventInfoTypeAdapter
import com.ixtenix.inventory.navidad.o7.config.AdAdapterTypeAdapter
import com.ixtenix.inventory.navidad.o7.config.DurationAdapter
import com.ixtenix.inventory.navidad.o7.config.StopConditionAdapter
import com.squareup.moshi.Moshi

object MoshiHolder {

    val moshi: JsonConverter by lazy {
        // Moshi asks added adapters in the order they were registered, before its built-in ones,
        // so ObjectAdapterFactory claims values typed as Any and each later adapter covers its own
        // type.
        MoshiJsonSerializer(
            Moshi.Builder()
                .add(ObjectAdapterFactory())
                .add(StopConditionAdapter())
                .add(AdAdapterTypeAdapter())
                .add(DurationAdapter())
                .add(AdEventInfoPricePrecisionAdapter())
                .add(AdEventInfoTypeAdapter())
                .add(AdEventInfoRevenueSourceAdapter())
                .add(BidTypeAdapter())
                // The RTB response (RtbResponseBodyData) carries the felis copy of the bid type.
                .add(com.ixtenix.felis.core.rtb.dto.BidTypeAdapter())
                .add(DspCreativeAdapterFactory())
                .build()
        )
    }
}
