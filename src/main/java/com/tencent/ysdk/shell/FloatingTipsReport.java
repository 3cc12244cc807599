/*
 * Sends analytics events for a floating tip popup: popup exposure, button exposure, button click,
 * area click and collapse. Each public method copies buildParams' fields into a fresh map, adds
 * the button title where needed, and hands it to report. report forwards the event to
 * ReportManager with the send-time timestamp, and logs it only in debug mode.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.shell.framework.AppContext;

import java.util.HashMap;
import java.util.Map;

public class FloatingTipsReport {
    /**
     * 弹框显示上报
     */
    public static void reportPopExposure(FloatingTip info) {
        Map params = new HashMap();
        params.putAll(buildParams(info));
        report("YSDK_Icon_Notice_PopExposure", params);
    }

    /**
     * 弹框按钮展示上报
     */
    public static void reportPopButtonExposure(FloatingTip info, String uniButtonTitle) {
        Map params = new HashMap();
        params.putAll(buildParams(info));
        // Button events also carry the button title, so the two button reports differ from the
        // popup reports only by this field and the event name.
        params.put("uni_button_title", uniButtonTitle);
        report("YSDK_Icon_Notice_PopButtonExposure", params);
    }

    /**
     * 弹框内按钮点击上报
     */
    public static void reportPopButtonClick(FloatingTip info, String uniButtonTitle) {
        Map params = new HashMap();
        params.putAll(buildParams(info));
        params.put("uni_button_title", uniButtonTitle);
        report("YSDK_Icon_Notice_PopButtonClickToJump", params);
    }

    /**
     * A null tip gives an empty map, and the event is still reported with no tip fields; the pop
     * style is stored as a string.
     */
    public static Map buildParams(FloatingTip info) {
        Map params = new HashMap();
        if (info != null) {
            params.put("pop_style", String.valueOf(info.getPopStyle()));
            params.put("text", info.getText());
            params.put("", info.getJumpUrl());
        }
        return params;
    }

    /**
     * 弹框区域点击上报
     */
    public static void reportPopClick(FloatingTip info) {
        Map params = new HashMap();
        params.putAll(buildParams(info));
        report("YSDK_Icon_Notice_PopClickToJump", params);
    }

    /**
     * 弹框收起上报
     */
    public static void reportPopClickToLess(FloatingTip info) {
        Map params = new HashMap();
        params.putAll(buildParams(info));
        report("YSDK_Icon_Notice_PopClickToLess", params);
    }

    private static void report(String eventName, Map params) {
        // The timestamp is taken when report runs, not when the popup event happened; the other
        // arguments are the same fixed values for every event.
        ReportManager.report(eventName, 0, "", params, System.currentTimeMillis(), true, ReportType.Default, "");
        // Logging happens after the report call and only in debug mode, so release builds send
        // events silently.
        if (AppContext.getInstance().isDebugMode()) {
            YLog.i("FloatingTipsReport", "eventName:" + eventName + ", params:" + params);
        }
    }
}
