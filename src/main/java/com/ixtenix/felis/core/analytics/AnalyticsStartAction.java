package com.ixtenix.felis.core.analytics;

import coil3.y_2;

import kotlin.jvm.functions.Function1;

public final class AnalyticsStartAction implements Function1 {

    @Override
    public final Object invoke(Object obj) {
        y_2.a(obj);
        // The result never depends on obj, because trackerText always receives null.
        return AnalyticsImpl.trackerText(null);
    }
}
