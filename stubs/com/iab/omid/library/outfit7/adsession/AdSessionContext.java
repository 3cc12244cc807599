// Stand-in for the IAB Open Measurement SDK partner build (not served by any registry): where a session's
// ad runs, a web view (HTML ads) or native views with the service script (video ads).
package com.iab.omid.library.outfit7.adsession;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Both factories take contentUrl and customReferenceData but this stub drops them, unlike the OM
 * SDK, whose context keeps them and returns them through its getters.
 */
public final class AdSessionContext {
    final Partner partner;
    final WebView webView;
    final String omidJsScriptContent;
    final List<VerificationScriptResource> verificationScriptResources;

    private AdSessionContext(Partner partner, WebView webView, String omidJsScriptContent,
            List<VerificationScriptResource> resources) {
        if (partner == null) {
            throw new IllegalArgumentException("Partner is null");
        }
        this.partner = partner;
        this.webView = webView;
        this.omidJsScriptContent = omidJsScriptContent;
        this.verificationScriptResources = resources == null ? new ArrayList<>() : new ArrayList<>(resources);
    }

    public static AdSessionContext createHtmlAdSessionContext(Partner partner, WebView webView,
            String contentUrl, String customReferenceData) {
        if (webView == null) {
            throw new IllegalArgumentException("WebView is null");
        }
        return new AdSessionContext(partner, webView, null, null);
    }

    public static AdSessionContext createNativeAdSessionContext(Partner partner, String omidJsScriptContent,
            List<VerificationScriptResource> verificationScriptResources, String contentUrl,
            String customReferenceData) {
        if (omidJsScriptContent == null || omidJsScriptContent.isEmpty()) {
            throw new IllegalArgumentException("OM SDK JS script content is required");
        }
        return new AdSessionContext(partner, null, omidJsScriptContent, verificationScriptResources);
    }
}
