/*
 * Records the display rotation when a configuration-change broadcast arrives, but only after the
 * context field has been set. The rotation is read through the context passed to onReceive.
 */
package com.ixtenix.inventory.renderer.legacy.plugins.impl.mraid.view.orientation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

public class MraidOrientationBroadcastReceiver extends BroadcastReceiver {
    public Context context;
    public Integer lastRotation;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The context field acts only as an enable check here, since the rotation lookup uses the
        // parameter.
        if (this.context != null && Intent.ACTION_CONFIGURATION_CHANGED.equals(intent.getAction())) {
            int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();

            if (this.lastRotation == null || this.lastRotation != rotation) {
                this.lastRotation = rotation;
            }
        }
    }
}
