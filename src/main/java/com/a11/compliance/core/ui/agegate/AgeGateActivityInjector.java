/*
 * Assigns a renderer straight into the activity's complianceWebViewManager field, replacing any
 * earlier value; that field must be visible within this package.
 */
package com.a11.compliance.core.ui.agegate;

import com.a11.compliance.core.renderer.ComplianceWebRenderer;

public abstract class AgeGateActivityInjector {
    public static void injectRenderer(AgeGateActivity activity, ComplianceWebRenderer renderer) {
        activity.complianceWebViewManager = renderer;
    }
}
