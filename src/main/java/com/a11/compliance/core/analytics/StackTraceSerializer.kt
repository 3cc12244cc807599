/*
 * Turns a StackTraceObj into JSON through PersistenceSerializer. An IOException yields null, while
 * other exceptions propagate to the caller.
 */
package com.a11.compliance.core.analytics

import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer
import java.io.IOException

fun StackTraceObj.serialize(jsonParser: PersistenceSerializer): String? {
    return try {
        jsonParser.toJson(StackTraceObj::class.java, this)
    } catch (ioE: IOException) {
        // Ignored
        null
    }
}
