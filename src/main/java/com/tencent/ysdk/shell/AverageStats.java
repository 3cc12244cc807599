/*
 * Static front over one shared StatManager2, so init with a context and listener belongs before
 * reporting and every caller feeds the same manager.
 */
package com.tencent.ysdk.shell;

import android.content.Context;

import androidx.annotation.NonNull;

public final class AverageStats {
    private static final StatManager2 statManager = new StatManager2();

    public static AverageStat getStat() {
        return statManager.getStat();
    }

    public static void init(@NonNull Context context, @NonNull StatListener statListener) {
        statManager.init(context, statListener);
    }

    public static void reportAverage(@NonNull Context context, @NonNull StatListener statListener, @NonNull String key, long value) {
        // The long is sent as its decimal text, and 20 and "average" are passed to the manager as
        // they are.
        statManager.report(context, statListener, key, String.valueOf(value), 20, "average");
    }
}
