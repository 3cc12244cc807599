package inventory.navidad;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext;
import com.ixtenix.inventory.navidad.core.selection.AdSelection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.q0_2;
import kotlin.h;
import kotlin.text.a0_2;
import kotlin.time.DurationUnit;

public abstract class RtbExtrasUpdater {

        /**
         * Merges newExtras into adSelection and applies the revenue partner and ad expiry they
         * carry. Either argument may be null; a null adSelection is never changed.
         */
        public static final void apply(AdSelection adSelection, Map newExtras) {
                // A map holding only the revenue partner just updates that value
                if (newExtras != null && newExtras.size() == 1 && newExtras.containsKey("revenuePartner")) {
                        if (adSelection != null) {
                                // String.valueOf turns a null value into the text "null".
                                adSelection.setRevenuePartner(String.valueOf(newExtras.get("revenuePartner")));
                                return;
                        }
                } else {
                        Map stringExtras = null;
                        Map currentExtras;
                        if (adSelection != null) {
                                currentExtras = adSelection.getExtras();
                        } else {
                                currentExtras = null;
                        }
                        // Non-empty existing extras are updated in place, so same-named keys from
                        // newExtras overwrite them. Otherwise the whole map is replaced, possibly
                        // with null.
                        if (currentExtras != null && !currentExtras.isEmpty()) {
                                Map extras = adSelection.getExtras();
                                if (extras != null) {
                                        extras.putAll(newExtras == null ? q0_2.h() : newExtras);
                                }
                        } else if (adSelection != null) {
                                adSelection.setExtras(newExtras);
                        }
                        if (newExtras != null) {
                                Collection pairs = new ArrayList<>();
                                for (Map.Entry entry : (Set<Map.Entry>) newExtras.entrySet()) {
                                        Object key = entry.getKey();
                                        Object value = entry.getValue();
                                        // Values that are not a String are replaced by null here.
                                        Pair pair = h.a(key, value instanceof String ? (String) value : null);
                                        if (pair != null) {
                                                pairs.add(pair);
                                        }
                                }
                                stringExtras = q0_2.s(pairs);
                        }
                        if (stringExtras == null) {
                                stringExtras = q0_2.h();
                        }
                        // With more keys present, the revenue partner is applied only when it is a
                        // String.
                        String revenuePartner = (String) stringExtras.get("revenuePartner");
                        if (revenuePartner != null && adSelection != null) {
                                adSelection.setRevenuePartner(revenuePartner);
                        }
                        String expiryValue = (String) stringExtras.get("adExpiryIntervalSecs");
                        if (expiryValue != null) {
                                Long expirySeconds = a0_2.w(expiryValue);
                                // If expirySeconds is null, the expiry timestamp is left as it is.
                                if (expirySeconds != null) {
                                        kotlin.time.c_2.a_2 durationCompanion = kotlin.time.c_2.c;
                                        long expiryInterval = kotlin.time.e_2.v(expirySeconds, DurationUnit.SECONDS);
                                        if (adSelection != null) {
                                                RtbContext rtbContext = adSelection.getRtbContext();
                                                if (rtbContext != null) {
                                                        // The timestamp is in epoch milliseconds, offset
                                                        // from the current instant by the parsed interval.
                                                        rtbContext.setExpiryTimestamp(kotlin.time.b_2.a_2.a.a().toEpochMilliseconds() + kotlin.time.c_2.n(expiryInterval));
                                                }
                                        }
                                }
                        }
                }
        }

}
