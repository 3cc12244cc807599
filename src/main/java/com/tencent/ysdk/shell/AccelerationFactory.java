/*
 * Turns a menu item into a tab view: only an item whose tag snapshot is exactly "accelerate"
 * yields an AccelerateTipsView on the current activity, while a null item, an empty tag or any
 * other tag gives null.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.ysdk.shell.framework.AppContext;

public class AccelerationFactory {
    @Nullable
    public static TabInfo create(@Nullable MenuItem menuItem) {
        if (menuItem == null) {
            return null;
        }
        String tagSnapshot = menuItem.getTagSnapshot();
        if (TextUtils.isEmpty(tagSnapshot)) {
            return null;
        }
        if (!tagSnapshot.equals("accelerate")) {
            return null;
        }
        return new AccelerateTipsView(AppContext.getInstance().getActivity());
    }
}
