/*
 * Adapts PermissionRequesterImplFactory to the PermissionRequester2 interface by forwarding
 * createRequester unchanged, and offers a provider that returns one shared instance.
 */
package permissions;

import com.ixtenix.felis.permissions.PermissionRequesterImpl;
import com.ixtenix.felis.permissions.PermissionRequesterImplFactory;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class PermissionRequesterDelegate implements PermissionRequester2 {
    public final PermissionRequesterImplFactory delegate;

    public PermissionRequesterDelegate(PermissionRequesterImplFactory delegate) {
        this.delegate = delegate;
    }

    public static Provider<PermissionRequester2> create(PermissionRequesterImplFactory delegate) {
        // InstanceFactory returns this same delegate on every get, so all callers share one
        // wrapper over the same factory.
        return InstanceFactory.create((PermissionRequester2) new PermissionRequesterDelegate(delegate));
    }

    @Override
    public PermissionRequesterImpl createRequester(CoroutineScope mainScope, String analyticsSource) {
        return delegate.createRequester(mainScope, analyticsSource);
    }
}
