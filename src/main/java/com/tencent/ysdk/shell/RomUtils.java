/*
 * Returns a fixed ROM name and version, and checks by reflection whether Build exposes a
 * hasSmartBar method.
 */
package com.tencent.ysdk.shell;

import android.os.Build;

public class RomUtils {

	// 固定返回 ROM 名称与版本号
	public static String[] getRomInfo() {
        return  new String[] { "Flyme", "0" };
    }

	/**
	 * Any reflection failure, a missing method included, yields false.
	 */
	public static boolean hasSmartBar() {
		boolean hasSmartBar = false;
		try {
	        // 通过反射判断 Build 是否提供 hasSmartBar 方法
	        if (Build.class.getMethod("hasSmartBar") != null) {
	        	hasSmartBar = true;
	        }
	    } catch (Exception e) {

	    }
		return hasSmartBar;
	}

}
