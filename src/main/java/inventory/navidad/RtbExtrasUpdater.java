/*
 * Merges a new extras map into an AdSelection and applies two recognized keys from it. A map whose
 * only key is revenuePartner just sets the revenue partner. Any other map is merged into the
 * selection's existing extras, or replaces them when those are null or empty. The map's String
 * values are then read: revenuePartner updates the selection, and adExpiryIntervalSecs, when it
 * parses as a long, sets the last RTB context's expiry to now plus that many seconds. A null
 * selection or a null map is checked before each use.
 */
package inventory.navidad;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext;
import com.ixtenix.inventory.navidad.core.selection.AdSelection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;
import kotlin.time.Clock;
import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public abstract class RtbExtrasUpdater {

        public static final void apply(AdSelection adSelection, Map newExtras) {
                // A map holding only the revenue partner just updates that value
                if (newExtras != null && newExtras.size() == 1 && newExtras.containsKey("revenuePartner")) {
                        if (adSelection != null) {
                                // String.valueOf turns a null value into the text "null" instead
                                // of clearing the partner.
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
                        // Existing extras are changed in place with putAll, so the map returned by
                        // getExtras must be mutable; new keys overwrite old ones of the same name.
                        if (currentExtras != null && !currentExtras.isEmpty()) {
                                Map extras = adSelection.getExtras();
                                if (extras != null) {
                                        extras.putAll(newExtras == null ? MapsKt.emptyMap() : newExtras);
                                }
                        } else if (adSelection != null) {
                                // When the selection has no extras yet, the caller's map itself,
                                // possibly null, becomes the extras, with no copy made here.
                                adSelection.setExtras(newExtras);
                        }
                        if (newExtras != null) {
                                // Non-String values become null, so {adExpiryIntervalSecs: 30} as
                                // an Integer is ignored, while the text "30" is used.
                                Collection pairs = new ArrayList<>();
                                for (Map.Entry entry : (Set<Map.Entry>) newExtras.entrySet()) {
                                        Object key = entry.getKey();
                                        Object value = entry.getValue();
                                        Pair pair = TuplesKt.to(key, value instanceof String ? (String) value : null);
                                        if (pair != null) {
                                                pairs.add(pair);
                                        }
                                }
                                stringExtras = MapsKt.toMap(pairs);
                        }
                        if (stringExtras == null) {
                                stringExtras = MapsKt.emptyMap();
                        }
                        // Read from the new map only, not from the merged extras, so keys already
                        // on the selection are not applied again.
                        String revenuePartner = (String) stringExtras.get("revenuePartner");
                        if (revenuePartner != null && adSelection != null) {
                                adSelection.setRevenuePartner(revenuePartner);
                        }
                        String expiryValue = (String) stringExtras.get("adExpiryIntervalSecs");
                        if (expiryValue != null) {
                                // Text that is not a whole number, such as "30s", gives null,
                                // which leaves the expiry unchanged.
                                Long expirySeconds = StringsKt.toLongOrNull(expiryValue);
                                if (expirySeconds != null) {
                                        Duration.Companion durationCompanion = Duration.Companion;
                                        long expiryInterval = DurationKt.toDuration(expirySeconds, DurationUnit.SECONDS);
                                        if (adSelection != null) {
                                                RtbContext rtbContext = adSelection.getLastRtbContext();
                                                if (rtbContext != null) {
                                                        // Example: "30" at now = 1,000,000 ms sets the
                                                        // expiry to 1,030,000 ms; without a last RTB context
                                                        // nothing is set.
                                                        rtbContext.setExpiryTimestamp(Clock.System.INSTANCE.now().toEpochMilliseconds() + java.util.concurrent.TimeUnit.SECONDS.toMillis(expirySeconds));
                                                }
                                        }
                                }
                        }
                }
        }

}
