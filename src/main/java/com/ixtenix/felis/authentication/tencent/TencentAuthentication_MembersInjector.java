/*
 * Sets the login field of an existing TencentAuthentication from a LoginProvider provider.
 * injectMembers accepts any Object and casts it, so an object of another type causes a
 * ClassCastException.
 */
package com.ixtenix.felis.authentication.tencent;

import javax.inject.Provider;

public final class TencentAuthentication_MembersInjector {
    public Provider<LoginProvider> authenticationProvider;

    public static void injectField(TencentAuthentication instance, LoginProvider login) {
        instance.login = login;
    }

    public void injectMembersInto(TencentAuthentication instance) {
        injectField(instance, this.authenticationProvider.get());
    }

    public void injectMembers(Object instance) {
        injectMembersInto((TencentAuthentication) instance);
    }
}
