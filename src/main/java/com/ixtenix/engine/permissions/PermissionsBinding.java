package com.ixtenix.engine.permissions;

import androidx.fragment.app.FragmentActivity;

public interface PermissionsBinding {
    void attachActivity(FragmentActivity fragmentActivity);

    /**
     * Declared to throw InterruptedException, so the lookup may wait and callers must handle
     * interruption.
     */
    int getPermissionState(String str) throws InterruptedException;

    void requestCrucialPermission(String str, boolean z, boolean z2);

    void requestOptionalPermission(String str, boolean z, boolean z2);

    void requestPermissionViaSystemSettings(String str);
}
