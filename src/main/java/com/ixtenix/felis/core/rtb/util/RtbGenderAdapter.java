/*
 * Converts RtbGender to and from JSON through Moshi by using each entry's one-letter system name.
 */
package com.ixtenix.felis.core.rtb.util;

import com.ixtenix.felis.core.rtb.dto.RtbGender;
import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import java.util.Iterator;

import kotlin.text.StringsKt;

public final class RtbGenderAdapter {
    /**
     * Returns the first entry whose system name matches while ignoring case, so "m" and "M" both
     * give Male. Unknown text gives null.
     */
    @FromJson
    public final RtbGender fromJson(String systemName) {
        Object obj;
        Iterator it = RtbGender.getEntries().iterator();
        while (true) {
            if (!it.hasNext()) {
                // obj becomes null only when the entries are used up; otherwise it keeps the
                // matched entry.
                obj = null;
                break;
            }
            obj = it.next();
            if (StringsKt.equals(((RtbGender) obj).getSystemName(), systemName, true)) {
                break;
            }
        }
        return (RtbGender) obj;
    }

    @ToJson
    public final String toJson(RtbGender gender) {
        // A null gender is written as a null string.
        if (gender != null) {
            return gender.getSystemName();
        }
        return null;
    }
}
