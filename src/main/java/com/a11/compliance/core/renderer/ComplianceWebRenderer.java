/*
 * Contract for a WebView-backed consent renderer. It exposes its WebView and its
 * ComplianceWebAppInterface, shows consent in an Activity with a callback and serializer, and
 * returns a boolean from that call. It also loads code through loadUrl, tracks progress and can be
 * destroyed, and a nested callback reports dismissal.
 */
package com.a11.compliance.core.renderer;

import android.app.Activity;
import android.webkit.WebView;

import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer;

public interface ComplianceWebRenderer {
    void setCallback(ComplianceWebRendererCallback callback);

    WebView getWebView();

    ComplianceWebAppInterface getAppInterface();

    boolean showConsent(Activity activity,
                        String jsCode,
                        String consentMessage,
                        String windowFeatures,
                        ComplianceRendererCallback callback,
                        boolean enableBackButton,
                        PersistenceSerializer serializer);

    void loadUrl(String jsCode);

    void setProgress(int progress);

    void destroy();

    interface ComplianceWebRendererCallback {
        void onDismissed();
    }
}
