/*
 * Runnable that shows a short Toast with a fixed message on the Activity held by the
 * NetworkErrorToastCallback it was built with.
 */
package com.tencent.ysdk.shell.framework.selfupdate;

import android.widget.Toast;

class NetworkErrorToast implements Runnable{
    
    final NetworkErrorToastCallback callback;
    
    public NetworkErrorToast(NetworkErrorToastCallback n){
        this.callback = n;
    }
    
    @Override
    public void run() {
        Toast.makeText(this.callback.activity, "网络异常", Toast.LENGTH_SHORT).show();
    }

}
