/*
 * Defines a holder for an identifier string. It is initialized with the application and read
 * synchronously through getUid. It is loaded and saved through Continuation-taking methods, and
 * listeners are told of each change.
 */
package com.ixtenix.felis.core.info.uid;

import android.app.Application;

import kotlin.coroutines.Continuation;

public interface UidRetriever {
    void initialize(Application application);
    String getUid();
    Object retrieveUid(Continuation continuation);
    Object storeUid(String str, Continuation continuation);
    void addOnChangeListener(UidChangeListener uidChangeListener);
    void removeOnChangeListener(UidChangeListener uidChangeListener);
    public interface UidChangeListener {
        void onUidChanged(String uid);
    }
}
