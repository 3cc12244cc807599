/*
 * Single-entry map from permission id to result code, for serialization.
 */
package com.ixtenix.engine.permissions

import java.util.HashMap

internal class PermissionResultMessage(
    permissionId: String,
    result: Int,
) : HashMap<String, Int>() {

    init {
        put(permissionId, result)
    }
}
