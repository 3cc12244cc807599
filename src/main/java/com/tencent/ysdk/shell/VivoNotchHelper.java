/*
 * Treats the notch as a fixed 100 by 27 density-scaled box passed to getSafeRect, and asks a class
 * loaded by name whether the feature is supported.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.graphics.Rect;

import java.lang.reflect.InvocationTargetException;

public class VivoNotchHelper extends AbstractNotchHelper {
    private float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    private int getNotchHeight(Context context) {
        // e.g. density 3 gives a height of 81 pixels and a width of 300.
        return (int) (context.getResources().getDisplayMetrics().density * 27.0F);
    }

    private int getNotchWidth(Context context) {
        return (int) (100.0F * getDensity(context));
    }

    @Override
    public Rect findNotchRect(Context context) {
        return getSafeRect(context, getNotchWidth(context), getNotchHeight(context));
    }

    @Override
    public boolean hasNotch(Context context) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // A missing class or method throws straight to the caller.
        Class cls = context.getClassLoader().loadClass("VIVO_NOTCH");
        return (Boolean) cls.getMethod("isFeatureSupport", int.class).invoke(cls, 32);
    }
}
