/*
 * Creates a PermissionRequesterImpl for a given coroutine scope and requester key.
 */
package app.permissions

import com.ixtenix.felis.permissions.PermissionRequesterImpl
import kotlinx.coroutines.CoroutineScope

interface PermissionRequesterFactory {
    fun createRequester(scope: CoroutineScope, requesterKey: String): PermissionRequesterImpl
}
