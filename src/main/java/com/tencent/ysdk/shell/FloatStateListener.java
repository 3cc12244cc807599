/*
 * Callback that receives a boolean state with a float value when notified.
 */
package com.tencent.ysdk.shell;

public interface FloatStateListener {
    void onStateChanged(boolean state, float value);
}
