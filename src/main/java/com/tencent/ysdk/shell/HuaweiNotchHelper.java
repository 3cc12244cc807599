/*
 * Detects a screen notch and its size by calling static methods through reflection on a vendor
 * utility class, which is loaded through the context's class loader. The size is then turned into
 * a safe area by the base class's getSafeRect. Reflection failures are not caught here and reach
 * the caller.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.graphics.Rect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HuaweiNotchHelper extends AbstractNotchHelper {

    @Override
    public boolean hasNotch(Context context) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException
            , InvocationTargetException {
        // The class object is passed as the receiver because the invoked method is static, and the
        // boxed result is unboxed to a boolean.
        Class<?> notchClass = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
        Method method = notchClass.getMethod("hasNotchInScreen");
        return (boolean) method.invoke(notchClass);
    }

    @Override
    public Rect findNotchRect(Context context) throws ClassNotFoundException, IllegalAccessException
            , NoSuchMethodException, InvocationTargetException {
        int[] result = getNotchSizeArray(context);
        // When no size is reported, a width and height of zero are passed on, so the safe area is
        // computed as if there were no notch.
        if (result == null) {
            return getSafeRect(context, 0, 0);
        } else {
            return getSafeRect(context, result[0], result[1]);
        }
    }

    /**
     * 获取刘海尺寸：width、height；
     * int[] result[0]值为刘海宽度 int[] result[1]值为刘海高度
     */
    private int[] getNotchSizeArray(Context context) throws ClassNotFoundException, IllegalAccessException
            , NoSuchMethodException, InvocationTargetException {
        int[] result = null;
        Class<?> notchClass = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
        Method method = notchClass.getMethod("getNotchSize");
        result = (int[]) method.invoke(notchClass);
        return result;
    }
}
