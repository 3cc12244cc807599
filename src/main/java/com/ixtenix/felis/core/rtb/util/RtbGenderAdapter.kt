/*
 * Moshi adapter that reads an RtbGender from its systemName string, ignoring case, and writes it
 * back as that systemName.
 */
package com.ixtenix.felis.core.rtb.util

import com.ixtenix.felis.core.rtb.dto.RtbGender
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class RtbGenderAdapter {
    @FromJson
    fun fromJson(systemName: String?): RtbGender? {
        // A string that matches no entry yields null rather than an exception.
        return RtbGender.entries.firstOrNull { it.systemName.equals(systemName, true) }
    }

    @ToJson
    fun toJson(gender: RtbGender?): String? {
        return gender?.systemName
    }
}
