/*
 * Contract for showing an MREC in a host view group, reporting to a listener, and closing it.
 */
package app.ads.mrec;

import android.app.Activity;

import com.ixtenix.inventory.navidad.core.display.ViewGroupDisplay;

import app.ads4.AdInventoryListener;

public interface MrecDisplay {
    void show(Activity activity, ViewGroupDisplay container, AdInventoryListener listener);
    void close();
}
