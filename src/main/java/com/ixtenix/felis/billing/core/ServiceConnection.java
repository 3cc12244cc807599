/*
 * Runs a block as a suspending call and accepts a registrar that hooks up billing connection
 * listeners.
 */
package com.ixtenix.felis.billing.core;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public interface ServiceConnection {
    Object execute(Function1 block, Continuation continuation);

    void setListenerRegistrar(ListenerRegistrar registrar);

    public interface ListenerRegistrar {
        void register(BillingConnectionListener billingConnectionListener);
    }
}
