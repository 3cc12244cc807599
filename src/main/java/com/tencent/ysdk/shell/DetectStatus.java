/*
 * Mutable detection status with public fields plus a private check timestamp; markChecked records
 * the time and isExpired compares the current time against it.
 */
package com.tencent.ysdk.shell;

public class DetectStatus {
    public DetectState state;
    public String message;
    public int retryCount;
    public boolean checked;
    public String detail;
    public String errorCode;
    private boolean marked;
    private long markedTime;

    public DetectStatus() {
        state = DetectState.UN_DETECT;
        message = "";
        retryCount = -1;
        checked = false;
        detail = "";
    }

    /**
     * Expired until markChecked has run once, then expired again once more than 300000 ms (5 × 60
     * × 1000) have passed since the last mark.
     */
    public boolean isExpired() {
        if (!marked) {
            return true;
        }

        return (System.currentTimeMillis() - markedTime) > 5 * 60 * 1000;
    }

    public void markChecked() {
        marked = true;
        markedTime = System.currentTimeMillis();
    }
}
