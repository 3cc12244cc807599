/*
 * Contract for a view bound to an Activity that loads a URL with a listener and flags, can be
 * shown, hidden or dismissed, and accepts a ConsentListener.
 */
package com.a11.compliance.core.renderer;

import android.app.Activity;

import app.compliance.ConsentListener;

public interface ComplianceRendererView {
    Activity getActivity();

    void setActivity(Activity activity);

    void setEventListener(ConsentListener listener);

    void loadContent(String url, String consentListenerExists, String surfaceType, ComplianceRendererListener listener, boolean areTCFApisAvailable);

    void setWindowFlags(int windowFlags);

    void show();

    void hide();

    void dismiss();
}
