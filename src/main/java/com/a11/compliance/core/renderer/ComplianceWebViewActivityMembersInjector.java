/*
 * Sets the webViewManager field of a ComplianceWebViewActivity from rendererProvider;
 * injectMembers casts any Object to the activity type before delegating to inject.
 */
package com.a11.compliance.core.renderer;

public final class ComplianceWebViewActivityMembersInjector {
    public dagger.internal.Provider<WebViewManager> rendererProvider;

    public static void injectRenderer(ComplianceWebViewActivity complianceWebViewActivity, WebViewManager baseWebViewManager) {
        complianceWebViewActivity.webViewManager = baseWebViewManager;
    }

    public void inject(ComplianceWebViewActivity complianceWebViewActivity) {
        injectRenderer(complianceWebViewActivity, rendererProvider.get());
    }

    /**
     * Passing an object that is not a ComplianceWebViewActivity throws ClassCastException.
     */
    public void injectMembers(Object instance) {
        inject((ComplianceWebViewActivity) instance);
    }
}
