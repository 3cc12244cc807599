/*
 * Declares permission handling: attaching a FragmentActivity, reading a permission's int state
 * (which may throw InterruptedException), and requesting crucial or optional permissions, with
 * optional dialogs, or through system settings.
 */
package com.ixtenix.engine.permissions;

import androidx.fragment.app.FragmentActivity;

public interface PermissionsBinding {
    void attachActivity(FragmentActivity fragmentActivity);

    int getPermissionState(String permissionId) throws InterruptedException;

    void requestCrucialPermission(String permissionId, boolean showExplanationDialogs, boolean showFixItDialog);

    void requestOptionalPermission(String permissionId, boolean showExplanationDialogs, boolean showFixItDialog);

    void requestPermissionViaSystemSettings(String permissionId);
}
