/*
 * Performs the delayed follow-up pull, repeating the original request's scene and extra on the
 * same ChannelReceiver.
 */
package com.tencent.ysdk.shell;

class RetryRunnable implements Runnable {
    final RequestMsgsCallback owner;

    public RetryRunnable(RequestMsgsCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        YLog.i("DataSourceAfterPay", "requestMsgs retry");
        ChannelReceiver.requestMsgsFrom(this.owner.outer, this.owner.scene, this.owner.extra);
    }
}
