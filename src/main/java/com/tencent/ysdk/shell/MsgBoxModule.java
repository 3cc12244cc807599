/*
 * Task registered as "msgBox". In onPrepare it builds a store, a dispatcher over the store and a
 * manager over the dispatcher, but only when the YSDK_MSG_BOX_SWITCH switch is on, which is the
 * default. Each API call goes to one of these and is silently dropped if it was never built,
 * whether the switch is off or onPrepare has not yet run.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.msgbox.MsgItem;

public class MsgBoxModule extends BaseTask implements MsgBoxApi {
    private MsgDispatcher dispatcher;
    private MsgStore store;
    private MsgBoxManager sender;

    public MsgBoxModule() {
        this.name = "msgBox";
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        if (SwitchConfig.getBoolean("YSDK_MSG_BOX_SWITCH", true)) {
            this.store = new MsgStore();
            this.dispatcher = new MsgDispatcher(this.store);
            this.sender = new MsgBoxManager(this.dispatcher);
            return;
        }
        YLog.info("YSDK MSGBOX", "MsgBox is closed");
    }

    @Override
    public void showMsgItem(MsgItem msgItem) {
        if (this.dispatcher == null) {
            return;
        }
        this.dispatcher.dispatch(msgItem);
    }

    @Override
    public void handleMsg(String msg) {
        if (this.sender == null) {
            return;
        }
        this.sender.handle(msg);
    }

    @Override
    public void refreshMsg() {
        if (this.store == null) {
            return;
        }
        this.store.refresh();
    }
}
