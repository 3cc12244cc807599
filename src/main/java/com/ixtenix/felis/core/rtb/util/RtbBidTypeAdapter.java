/*
 * Converts BidType to and from its JSON string through Moshi by matching on system name.
 */
package com.ixtenix.felis.core.rtb.util;

import com.ixtenix.felis.core.rtb.dto.BidType;
import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import java.util.Iterator;

import kotlin.text.StringsKt;

public final class RtbBidTypeAdapter {
    /**
     * Scans the entries in declaration order and returns the first one whose system name equals
     * the input, ignoring case. If none match, it returns null.
     */
    @FromJson
    public final BidType fromJson(String systemName) {
        Object obj;
        Iterator it = BidType.getEntries().iterator();
        while (true) {
            // obj is reset to null on each pass, so running off the end of the list returns null.
            obj = null;
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            if (StringsKt.equals(((BidType) next).getSystemName(), systemName, true)) {
                obj = next;
                break;
            }
        }
        return (BidType) obj;
    }

    @ToJson
    public final String toJson(BidType bidType) {
        // A null BidType is written as a null string.
        if (bidType != null) {
            return bidType.getSystemName();
        }
        return null;
    }
}
