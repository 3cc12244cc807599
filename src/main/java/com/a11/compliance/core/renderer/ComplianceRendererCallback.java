/*
 * Receives renderer events: a JSON payload from JavaScript, a close, or a redirect URL.
 */
package com.a11.compliance.core.renderer;

public interface ComplianceRendererCallback {
    void onJsMessage(String jsonPayload);
    void onClose();
    void onRedirect(String url);
}
