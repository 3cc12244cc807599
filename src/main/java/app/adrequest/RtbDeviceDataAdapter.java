/*
 * Adds device data to a request that another adapter has already filled. It writes the carrier
 * code into the device map, then attaches a shared {deviceDate: current date} map to the first
 * impression's extension map. The map is stored under each bidder key that contains a fixed
 * substring, compared without regard to case. It only contributes to requests and never picks a
 * winner.
 */
package app.adrequest;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbRequestPayload;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Impression;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbResponseHolder;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RtbDeviceDataAdapter implements RtbAdapter {
    public AdRequestInfo dataProvider;
    public Map<String, RtbBidderPayload> bidders;
    public Context context;
    public String deviceDateKey = "deviceDate";

    public RtbDeviceDataAdapter(AdRequestInfo dataProvider, Context context, Map<String, RtbBidderPayload> bidders) {
        this.dataProvider = dataProvider;
        this.context = context;
        this.bidders = bidders;
    }

    @NonNull
    @Override
    public RtbRequestPayload.Builder populateRequest(RtbRequestPayload.Builder builder, Long auctionTime) {
        // The carrier code is written before the empty-impression check, so it is set even when
        // the method returns early. getDevice() must return a non-null map.
        builder.getDevice().put("mccmnc", dataProvider.getCarrierCode(context));
        List<Impression> impressionList = builder.getImpressions();
        if (impressionList == null || impressionList.isEmpty()) {
            return builder;
        }
        Map<String, Object> deviceDateMap = new HashMap<>();
        deviceDateMap.put(deviceDateKey, dataProvider.getCurrentDate());

        // An existing extension map is extended in place. Otherwise a new map replaces it, and
        // that new map is set even when no bidder matches, leaving it empty. Only the first
        // impression is touched, and every matching bidder shares the same deviceDate map
        // instance.
        if (impressionList.get(0).getExtensionMap() != null) {
            //if it exists then we add our extension object if the bidder exists
            for (Map.Entry<String, RtbBidderPayload> bidder : bidders.entrySet()) {
                if (bidder.getKey().toLowerCase(Locale.ENGLISH).contains("Gameloft".toLowerCase(Locale.ENGLISH))) {
                    impressionList.get(0).getExtensionMap().put(bidder.getKey(), deviceDateMap);
                }
            }
        } else {
            Map<String, Object> rubiconExtensionsMap = new HashMap<>();
            for (Map.Entry<String, RtbBidderPayload> bidderPayload : bidders.entrySet()) {
                if (bidderPayload.getKey().toLowerCase(Locale.ENGLISH).contains("Gameloft".toLowerCase(Locale.ENGLISH))) {
                    rubiconExtensionsMap.put(bidderPayload.getKey(), deviceDateMap);
                }
            }
            impressionList.get(0).setExtensionMap(rubiconExtensionsMap);
        }


        return builder;
    }

    @NonNull
    @Override
    public RtbContext getWinningContext(RtbResponseHolder responseHolder) {
        // Always throws. RtbBidAdapter only calls populateRequest on its chained adapters, so this
        // is safe only when used as a chained adapter.
        throw new UnsupportedOperationException();
    }
}
