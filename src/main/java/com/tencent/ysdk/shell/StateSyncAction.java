/*
 * Action under key "state"; execute runs StateCollector.collect and then reads StateData.current.
 */
package com.tencent.ysdk.shell;

public final class StateSyncAction extends BaseAction {

    @Override
    public final void execute() {
        StateCollector.collect();
        String state = StateData.current;
    }

    @Override
    public final String getKey() {
        return "state";
    }
}
