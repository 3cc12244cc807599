/*
 * Request-building step that adds a device date and the MCC/MNC to outgoing RTB requests, with
 * values taken from RtbRequestInfo. It reads the device map and impression list already on the
 * shared builder. If no impression is present yet, only the MCC/MNC is added. It never parses
 * responses.
 */
package ads.rtb;

import android.content.Context;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.FetchResult;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbRequestPayload;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Impression;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DeviceDateExtension implements RtbStep {
    public RtbRequestInfo dataProvider;
    public Context context;
    public String deviceDateKey = "deviceDate";
    public Map<String, Object> extensions;

    public DeviceDateExtension(RtbRequestInfo dataProvider, Context context, Map<String, Object> extensions) {
        this.dataProvider = dataProvider;
        this.context = context;
        this.extensions = extensions;
    }

    // Adds the MCC/MNC to the device and the device date to the first impression for matching extension keys
    @Override
    public RtbRequestPayload.Builder addRequestFields(RtbRequestPayload.Builder requestPayloadBuilder,
                                                      Long t) {
        requestPayloadBuilder.getDevice().put("mccmnc", dataProvider.getMccMnc(context));
        List<Impression> impressions = requestPayloadBuilder.getImpressions();
        if (impressions != null && !impressions.isEmpty()) {
            Map<String, String> deviceDateMap = new HashMap<>();
            // One map instance is shared by every matching key, so a later change to it shows
            // under all of them. Its single entry maps deviceDateKey, by default deviceDate, to
            // the provider's formatted date.
            deviceDateMap.put(deviceDateKey, dataProvider.getFormattedDate());

            // An existing extension map is changed in place, so its other entries are kept. Only
            // the keys of the extensions field are used, and their values are ignored.
            if (impressions.get(0).getExtensionMap() != null) {
                for (Map.Entry<String, Object> stringObjectEntry : extensions.entrySet()) {
                    // Both sides are lowercased with Locale.ENGLISH, so a key containing the
                    // literal in any letter case matches whatever the device locale is.
                    if (stringObjectEntry.getKey().toLowerCase(Locale.ENGLISH).contains("Gameloft".toLowerCase(Locale.ENGLISH))) {
                        impressions.get(0).getExtensionMap().put(stringObjectEntry.getKey(), deviceDateMap);
                    }
                }
            } else {
                Map<String, Object> impressionExtensions = new HashMap<>();
                for (Map.Entry<String, Object> stringObjectEntry : extensions.entrySet()) {
                    if (stringObjectEntry.getKey().toLowerCase(Locale.ENGLISH).contains("Gameloft".toLowerCase(Locale.ENGLISH))) {
                        impressionExtensions.put(stringObjectEntry.getKey(), deviceDateMap);
                    }
                }
                // A fresh map is set even when no key matched, so the first impression then has an
                // empty extension map rather than null.
                impressions.get(0).setExtensionMap(impressionExtensions);
            }
        }
        return requestPayloadBuilder;
    }

    @Override
    public RtbContext createRtbContext(FetchResult fetchResult) {
        // This step only contributes request fields, so using it to parse a response throws.
        throw new UnsupportedOperationException();
    }
}
