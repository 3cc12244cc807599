/*
 * Helpers that send report events through ReportManager, each first adding the current icon
 * version under the "icon_version" key to the parameter map. A null map is replaced with a new
 * HashMap, while a non-null map passed in is modified in place. The overloads differ in timestamp
 * unit, seconds for the ReportParams and policy forms and milliseconds otherwise, and in where the
 * user fields come from.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;

public class StatReporter {
    
    /**
     * Passes on every field of the holder, including unset ones that are still null or 0; when
     * params is missing, a new map is stored on the holder itself, so the icon version stays in it
     * after the call.
     */
    public static void reportWithIconVersion(ReportParams reportParams) {
        if (reportParams.params == null) {
            reportParams.setParams(new HashMap<>());
        }
        reportParams.params.put("icon_version", IconVersionHolder.getInstance().getIconVersion());
        ReportManager.report(reportParams.eventName, reportParams.resultCode, reportParams.eventMessage, reportParams.params, System.currentTimeMillis() / 1000, true, reportParams.channel, reportParams.tagOne, reportParams.tagTwo, reportParams.policy, reportParams.tagThree);
    }
    
    public static void reportEvent(String eventName, int resultCode, String eventMessage, int platFormType, String openId, Map params) {
        if (params == null) {
            params = new HashMap();
        }
        params.put("icon_version", IconVersionHolder.getInstance().getIconVersion());
        ReportManager.report(eventName, resultCode, eventMessage, platFormType, openId, params, System.currentTimeMillis(), true);
    }
    
    /**
     * Fills platform and open id from the current login result before delegating to reportEvent.
     */
    public static void reportEventWithUser(String eventName, int resultCode, String eventMessage, Map params) {
        UserLoginRet ret = LoginManager.getInstance().getUserLoginRet();
        reportEvent(eventName, resultCode, eventMessage, ret.platform, ret.open_id, params);
    }
    
    /**
     * Passes the caller's policy and open id with the time in whole seconds, for example 12 for a
     * millisecond value of 12345.
     */
    public static void reportEventWithPolicy(String eventName, int resultCode, String eventMessage, Map params, EventAction policy, String openId) {
        if (params == null) {
            params = new HashMap();
        }
        params.put("icon_version", IconVersionHolder.getInstance().getIconVersion());
        ReportManager.report(eventName, resultCode, eventMessage, params, System.currentTimeMillis() / 1000, true, policy, openId);
    }
    
    /**
     * Mutable holder of report fields filled only through setters; having no getters, it is read
     * by the enclosing class through its private fields directly.
     */
    public static class ReportParams {
        private String eventName;
        private int resultCode;
        private String eventMessage;
        private EventSource channel;
        private Map params;
        private EventAction policy;
        private String tagOne;
        private String tagTwo;
        private String tagThree;
        
        public void setEventName(String eventName) {
            this.eventName = eventName;
        }
        
        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }
        
        public void setEventMessage(String eventMessage) {
            this.eventMessage = eventMessage;
        }
        
        public void setChannel(EventSource channel) {
            this.channel = channel;
        }
        
        public void setParams(Map params) {
            this.params = params;
        }
        
        public void setPolicy(EventAction policy) {
            this.policy = policy;
        }
        
        public void setTagOne(String tagOne) {
            this.tagOne = tagOne;
        }
        
        public void setTagTwo(String tagTwo) {
            this.tagTwo = tagTwo;
        }
        
        public void setTagThree(String tagThree) {
            this.tagThree = tagThree;
        }
    }
}
