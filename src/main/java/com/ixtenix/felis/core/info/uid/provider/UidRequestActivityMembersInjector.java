/*
 * Assigns a UidRequestActivitiesHandler, taken from handlerProvider, to a UidRequestActivity's
 * requestActivitiesHandler field.
 */
package com.ixtenix.felis.core.info.uid.provider;

import javax.inject.Provider;

public final class UidRequestActivityMembersInjector {
    public Provider<UidRequestActivitiesHandler> handlerProvider;

    public static void injectHandler(UidRequestActivity uidRequestActivity, UidRequestActivitiesHandler uidRequestActivitiesHandler) {
        uidRequestActivity.requestActivitiesHandler = uidRequestActivitiesHandler;
    }

    public void injectActivity(UidRequestActivity uidRequestActivity) {
        injectHandler(uidRequestActivity, this.handlerProvider.get());
    }

    /**
     * The unchecked cast throws ClassCastException for anything but a UidRequestActivity, and
     * handlerProvider must be set beforehand or injectActivity throws NullPointerException.
     */
    public void injectMembers(Object instance) {
        injectActivity((UidRequestActivity) instance);
    }
}
