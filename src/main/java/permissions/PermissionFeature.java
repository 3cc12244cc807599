/*
 * Exposes the permission requester and declares the factory that builds this feature from a
 * FelisComponent2.
 */
package permissions;

import app.di2.FelisComponent2;

public interface PermissionFeature {
    PermissionRequester2 permissionRequester();

    interface ComponentFactory {
        PermissionFeature createComponent(FelisComponent2 dependencies);
    }
}
