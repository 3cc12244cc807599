/*
 * Member-injection helper that writes the given handler straight into the activity's field,
 * replacing any earlier value.
 */
package com.ixtenix.felis.core.info.uid.provider;

public abstract class UidRequestActivityInjector {
    public static void injectActivitiesHandler(UidRequestActivity uidRequestActivity, UidRequestActivitiesHandler uidRequestActivitiesHandler) {
        uidRequestActivity.requestActivitiesHandler = uidRequestActivitiesHandler;
    }
}
