package permissions;

import com.ixtenix.felis.permissions.PermissionRequesterImpl;

import kotlinx.coroutines.i0_2;

public interface PermissionRequester2 {
    /**
     * Returns a requester bound to the given scope and analytics source.
     */
    PermissionRequesterImpl createRequester(i0_2 mainScope,
                                            String analyticsSource);
}
