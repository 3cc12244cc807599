/*
 * Callback that receives message-box items one at a time through onMessage.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.msgbox.MsgItem;

interface MsgItemListener extends BaseMessageListener {

    /**
     * 消息回调
     */
    void onMessage(MsgItem ret);
}
