/*
 * Handles the reply to a ChannelReceiver's pay message request: it stores the messages, triggers
 * their delivery and reporting, and may schedule one follow-up pull. A response with a non-zero
 * code is only logged.
 */
package com.tencent.ysdk.shell;

class RequestMsgsCallback implements ResponseCallback {
    final ChannelReceiver outer;
    final String scene;
    final String extra;

    public void onMsgResponse(MsgResponse msgResponse) {
        if(msgResponse.code == 0) {
            ChannelReceiver.setPendingMsgs(this.outer, msgResponse.msgs);
            ChannelReceiver.getHandler(this.outer).sendEmptyMessage(4);
            ChannelReceiver.handleMsgResult(this.outer, msgResponse);
            // payReturned is cleared before the pull is scheduled, so the retry's own response
            // schedules nothing more unless a new broadcast sets it again. The delay comes from
            // getAfterPayPullMsg.
            if(ChannelReceiver.isPayReturned(this.outer)) {
                ChannelReceiver.setPayReturned(this.outer, false);
                ThreadPool.getInstance().schedule(new RetryRunnable(this), ConfigManager.getInstance().getAfterPayPullMsg());
            }

        } else {
            YLog.w("YSDK MSGBOX", "get bad response");
        }
    }

    @Override
    public void onResponse(Object response) {
        onMsgResponse((MsgResponse) response);
    }

    public RequestMsgsCallback(ChannelReceiver ro, String scene, String extra) {
        this.outer = ro;
        this.scene = scene;
        this.extra = extra;
    }
}
