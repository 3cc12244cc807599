package app.sdk;

import android.content.Context;

import com.iab.omid.library.outfit7.Omid;

/**
 * The Open Measurement SDK as SdkFacade hands it out: its version ("<sdk version>-<partner>"),
 * activation and state.
 */
public class AdSdk {

    public String getVersion() {
        return Omid.getVersion();
    }

    public void initialize(Context context) {
        Omid.activate(context);
    }

    public boolean isReady() {
        return Omid.isActive();
    }
}
