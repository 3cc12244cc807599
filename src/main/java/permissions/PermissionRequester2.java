/*
 * Creates a PermissionRequesterImpl bound to a coroutine scope and tagged with an analytics source
 * string.
 */
package permissions;

import com.ixtenix.felis.permissions.PermissionRequesterImpl;

import kotlinx.coroutines.CoroutineScope;

public interface PermissionRequester2 {
    PermissionRequesterImpl createRequester(CoroutineScope mainScope,
                                            String analyticsSource);
}
