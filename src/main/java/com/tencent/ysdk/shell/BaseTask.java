/*
 * Base for named tasks whose onPrepare and onRelease hooks do nothing by default.
 */
package com.tencent.ysdk.shell;

public abstract class BaseTask {

    public String name = null;

    public void onPrepare() {
    }

    public void onRelease() {
    }

}
