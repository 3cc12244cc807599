/*
 * A callback whose invoke() ignores its argument and returns AnalyticsImpl.trackerText(null).
 */
package com.ixtenix.felis.core.analytics;

import kotlin.jvm.functions.Function1;

public final class AnalyticsStartAction implements Function1 {

    @Override
    public final Object invoke(Object obj) {
        return AnalyticsImpl.trackerText(null);
    }
}
