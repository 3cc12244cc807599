/*
 * Receives renderer outcomes: URL changes, completion, a failure with an error string, and
 * received preference collector data.
 */
package com.a11.compliance.core.renderer;

import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorData;

public interface ComplianceRendererListener {
    void onUrlChanged(String url);

    void onComplete();

    void onFailure(String error);

    void onDataReceived(PreferenceCollectorData preferenceCollectorData);
}
