/*
 * A lazily created singleton that hands a Bugly listener to the task registered as "bugly" in the
 * ServiceRegistry, and logs a not-initialised error when no such task exists.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.module.bugly.BuglyListener;

@YSDKSupportVersion("1.0.0")
public class BuglyApi {
    /**
     * Volatile, so the double-checked locking in getInstance gives other threads a fully built
     * instance.
     */
    private static volatile BuglyApi instance = null;
    private BuglyModule buglyModule = null;

    public static BuglyApi getInstance() {
        if (instance == null) {
            synchronized (BuglyApi.class) {
                if (instance == null) {
                    instance = new BuglyApi();
                }
            }
        }
        return instance;
    }

    private BuglyApi() {
    }

    /**
     * The module is cached only once it is found; while the lookup fails (no registry, no "bugly"
     * entry or a task of another type) this returns null and tries again on the next call.
     */
    private BuglyModule getBuglyModule() {
        BaseTask task;
        if (this.buglyModule != null) {
            return this.buglyModule;
        }
        ServiceRegistry registry = ServiceRegistry.getInstance();
        if (!(registry == null || (task = registry.getModule("bugly")) == null || !(task instanceof BuglyModule))) {
            this.buglyModule = (BuglyModule) task;
        }
        return this.buglyModule;
    }

    public void setBuglyListener(BuglyListener buglyListener) {
        BuglyModule module = getBuglyModule();
        if (module != null) {
            module.setBuglyListener(buglyListener);
        } else {
            YLog.error("YSDK.BuglyApi", CommonUtils.buildApiNotInitMessage("setBuglyListener"));
        }
    }
}
