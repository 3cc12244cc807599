/*
 * Assigns a renderer to the activity's webViewManager field from outside the activity.
 */
package com.a11.compliance.core.renderer;

public abstract class ComplianceWebViewActivityBinder {
    public static void bindRenderer(ComplianceWebViewActivity activity, ComplianceWebRenderer renderer) {
        activity.webViewManager = renderer;
    }
}
