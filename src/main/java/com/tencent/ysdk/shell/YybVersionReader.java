/*
 * Reads a version string from the names of the app's root asset files. It returns "0" when no name
 * matches or when listing the assets fails.
 */
package com.tencent.ysdk.shell;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.shell.framework.AppContext;

public class YybVersionReader {
    public static String getYybListVersion() {
        AssetManager assetManager = AppContext.getInstance().getContext().getAssets();
        try {
            String[] availFiles = assetManager.list("");
            if (availFiles != null && availFiles.length > 0) {
                for (String availFile : availFiles) {
                    // Only the first matching name in listing order is used, and "yyblite_123_x"
                    // gives "123". A name of just "yyblite_" splits into one part, because split
                    // drops trailing empty strings, so the whole name is returned.
                    if (!TextUtils.isEmpty(availFile) && availFile.startsWith("yyblite_")) {
                        String[] versionSplits = availFile.split("_");
                        if (versionSplits.length > 1) {
                            return versionSplits[1];
                        }
                        return availFile;
                    }
                }
            }
        } catch (Exception e) {
            Logger.e("getYYBListVersion error:" + e.getMessage());
        }
        return "0";
    }
}
