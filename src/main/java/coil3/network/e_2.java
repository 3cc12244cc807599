/*
 * Chooses a connectivity checker for a context, falling back to ConnectivityChecker.b when the
 * system service, the permission check or construction fails.
 */
package coil3.network;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.core.content.ContextCompat;

public abstract class e_2 {
    public static final ConnectivityChecker a(Context context) {
        // The service and permission lookups go through the application context, not the caller's
        // context.
        Context applicationContext = context.getApplicationContext();
        ConnectivityManager systemService = ContextCompat.getSystemService(applicationContext, ConnectivityManager.class);
        if (systemService == null || !coil3.network.internal.e_2.b(applicationContext, "android.permission.ACCESS_NETWORK_STATE")) {
            return ConnectivityChecker.b;
        }
        try {
            return new d_2(systemService);
        } catch (Exception e) {
            return ConnectivityChecker.b;
        }
    }
}
