/*
 * Interface giving a message listener its Context, a close call, an int state and a full-screen
 * picture callback.
 */
package com.tencent.ysdk.shell;

import android.content.Context;

public interface ActivityHolder extends BaseMessageListener {
    Context getContext();

    void close();

    void setState(int state);

    void setListener(FullScreenPicListener.Callback listener);
}
