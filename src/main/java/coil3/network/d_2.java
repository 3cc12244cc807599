/*
 * Reports connectivity by asking the stored ConnectivityManager for the active network's
 * capabilities each time a() is called.
 */
package coil3.network;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class d_2 implements ConnectivityChecker {

    public final ConnectivityManager c;

    public d_2(ConnectivityManager connectivityManager) {
        this.c = connectivityManager;
    }

    @Override
    public boolean a() {
        Network activeNetwork = this.c.getActiveNetwork();
        // A null capabilities result makes a() return false instead of throwing.
        NetworkCapabilities networkCapabilities = this.c.getNetworkCapabilities(activeNetwork);
        // 12 is NetworkCapabilities.NET_CAPABILITY_INTERNET
        return networkCapabilities != null && networkCapabilities.hasCapability(12);
    }
}
