/*
 * Gathers message-box items from a remote and a local source and hands each to the
 * MsgItemListener. The remote source watches logins: after a successful login of type 0 or 1 with
 * a new open id, it asks the second looper's handler to fetch 3 s later. That fetch sends the
 * cached message ids, keeps the returned messages, and signals the main handler to merge them into
 * a cache saved per open id, lowering show frequency as it goes. The local source turns a JSON
 * string from dispatchJson into one pending item and signals the main handler to deliver it. Code
 * 1 means fetch, 2 flush the remote results, 3 deliver the local item.
 */
package com.tencent.ysdk.shell;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.AppContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgBoxManager {
    /**
     * Built on looper 0 and handles codes 2 and 3; delayHandler is built on looper 1 and handles
     * code 1.
     */
    private Handler mainHandler = null;
    private Handler delayHandler = null;
    private MsgBoxManager.LocalMsgSource localSource;
    private MsgBoxManager.RemoteMsgSource remoteSource;
    public MsgBoxManager.MsgItemListener listener;

    /**
     * The default applies only when the key is absent or obj is null; a present but non-numeric
     * value gives optInt's own fallback instead.
     */
    private int optInt(JSONObject obj, String key, int defaultValue) {
        if (obj == null) {
            return defaultValue;
        } else {
            return obj.has(key) ? obj.optInt(key) : defaultValue;
        }
    }

    private long optLong(JSONObject obj, String key, long defaultValue) {
        if (obj == null) {
            return defaultValue;
        } else {
            return obj.has(key) ? (long) obj.optInt(key) : defaultValue;
        }
    }

    private String optString(JSONObject obj, String key, String defaultValue) {
        if (obj == null) {
            return defaultValue;
        } else {
            return obj.has(key) ? obj.optString(key) : defaultValue;
        }
    }

    /**
     * Each field falls back to "" or 0 when its key is missing, so a null object yields an item
     * with every field at its default.
     */
    public MsgItem parseMsgItem(JSONObject pendingJson) {
        MsgItem pendingMsg = new MsgItem();
        pendingMsg.setBgPicUrl(this.optString(pendingJson, "bg_pic_url", ""));
        pendingMsg.setH5Url(this.optString(pendingJson, "h5_url", ""));
        pendingMsg.setMessageId(this.optString(pendingJson, "message_id", ""));
        pendingMsg.setMessageType(this.optInt(pendingJson, "message_type", 0));
        pendingMsg.setPushButtonText(this.optString(pendingJson, "push_button_text", ""));
        pendingMsg.setPushButtonUrl(this.optString(pendingJson, "push_button_url", ""));
        pendingMsg.setShowDelaySec(this.optInt(pendingJson, "show_delay_sec", 0));
        pendingMsg.setShowFrequency(this.optInt(pendingJson, "show_frequency", 0));
        pendingMsg.setEndTime(this.optLong(pendingJson, "end_time", 0L));
        pendingMsg.setShowType(this.optInt(pendingJson, "show_type", 0));
        pendingMsg.setText(this.optString(pendingJson, "text", ""));
        pendingMsg.setTitle(this.optString(pendingJson, "title", ""));
        pendingMsg.setBussinessId(this.optString(pendingJson, "bussiness_id", ""));
        return pendingMsg;
    }

    /**
     * On malformed JSON nothing is posted and any earlier pending local item stays unchanged.
     */
    public void dispatchJson(String jsonStr) {
        try {
            this.localSource.parseJson(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
            YLog.log("MsgBox Data Source get Bad Json String");
        }

    }

    /**
     * Both handlers exist before the sources are built; the remote source registers itself with
     * LoginManager in its own constructor.
     */
    public MsgBoxManager(MsgBoxManager.MsgItemListener listener) {
        this.listener = listener;
        Looper handlerLooper = AppContext.getInstance().getLooper(0);
        this.mainHandler = new MsgBoxManager.MsgBoxHandler(handlerLooper);
        handlerLooper = AppContext.getInstance().getLooper(1);
        this.delayHandler = new MsgBoxManager.LoginDelayHandler(handlerLooper);
        this.remoteSource = new MsgBoxManager.RemoteMsgSource();
        this.localSource = new MsgBoxManager.LocalMsgSource();
        new ChannelReceiver(this);
    }

    public interface MsgItemListener {
        void onMessage(MsgItem item);
    }

    public class RemoteMsgSource implements LoginListener {
        private String lastOpenId = null;
        /**
         * Maps message ids to items together with their remaining show frequency; it is loaded
         * from storage and written back per open id.
         */
        private HashMap messageCache;
        private HashMap pendingMessages;

        public RemoteMsgSource() {
            LoginManager.registerListener(this);
        }

        public void OnLoginNotify(UserLoginRet loginRet) {
            if (loginRet != null) {
                // A fetch needs ret and flag both 0; other results only log a failure, and a null
                // result is ignored.
                if (loginRet.ret == 0 && loginRet.flag == 0) {
                    // 只有登录类型为 0 或 1 时才拉取消息
                    if (loginRet.getLoginType() != 0 && 1 != loginRet.getLoginType()) {
                        loginRet.getLoginType();
                    } else if (this.lastOpenId == null || !loginRet.open_id.equals(this.lastOpenId)) {
                        MsgBoxManager.this.delayHandler.sendEmptyMessageDelayed(1, 3000L);
                        this.lastOpenId = loginRet.open_id;
                    }
                } else {
                    YLog.error("YSDK MSGBOX", "MsgBox login Fail");
                }
            }

        }

        public void fetchMessages() {
            UserLoginRet loginRet = LoginManager.getInstance().getLoginRet();
            // The result is null when nothing was stored for this open id, and is then replaced by
            // an empty map.
            this.messageCache = (HashMap) ObjectStorageHelper.getObject("YSDK MSGBOX" + loginRet.open_id);
            StringBuilder messageIds = new StringBuilder();
            if (this.messageCache == null) {
                this.messageCache = new HashMap();
            }

            Iterator it = this.messageCache.entrySet().iterator();

            // The body runs exactly once: the return after sending leaves the loop.
            while (true) {
                MsgItem entry;
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    entry = (MsgItem) pair.getValue();
                    // endTime is in seconds and expired entries are dropped from the cache; of the
                    // rest, only items whose frequency has reached 0 or below are listed. Ids "a"
                    // and "b" become "a_b" once the trailing underscore is removed.
                    if (entry.getEndTime() > System.currentTimeMillis() / 1000L) {
                        if (entry.getShowFrequency() <= 0) {
                            messageIds.append(entry.getMessageId());
                            messageIds.append("_");
                        }
                    } else {
                        it.remove();
                    }
                }

                if (messageIds.toString().endsWith("_")) {
                    messageIds.deleteCharAt(messageIds.lastIndexOf("_"));
                }

                String token;
                // Platform 7 authenticates with the pay token; every other platform uses the
                // access token.
                if (7 == loginRet.platform) {
                    token = loginRet.getPayToken();
                } else {
                    token = loginRet.getAccessToken();
                }

                PayMsgRequest request = new PayMsgRequest(PayMsgRequest.PayScene.login, ePlatform.getEnum(loginRet.platform), loginRet.open_id, token, messageIds.toString(), new ResponseCallback() {
                    public void onMsgResponse(MsgResponse resp) {
                        if (resp.ret == 0) {
                            RemoteMsgSource.this.pendingMessages = resp.messages;
                            // The switch is updated only when the response reports it closed.
                            if (!resp.switchOpen) {
                                SwitchManager.getInstance().getMsgBoxSwitch().update(resp.switchOpen, resp.switchData);
                            }

                            // The merge happens on the main handler's looper, not on the thread
                            // running this callback.
                            MsgBoxManager.this.mainHandler.sendEmptyMessage(2);
                        } else {
                            YLog.warn("YSDK MSGBOX", "get bad response");

                        }

                        // Both reports run for every response, successful or not; reportPush reads
                        // the raw JSON from resp directly.
                        RemoteMsgSource.this.reportPush(resp);
                        RemoteMsgSource.this.reportRequest(resp);
                    }

                    @Override
                    public void onResponse(Object response) {
                        onMsgResponse((MsgResponse) response);
                    }
                });
                RequestDispatcher.getInstance().sendRequest(request);
                // The request event is reported right after sending, before any response arrives.
                this.requestMsgBox();
                return;
            }
        }

        /**
         * Requires pendingMessages and messageCache, which are set only by fetchMessages and a
         * successful response; code 2 is sent only after that.
         */
        public void flushMessages() {
            Iterator it = this.pendingMessages.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String key = (String) entry.getKey();
                MsgItem item = (MsgItem) entry.getValue();
                int freq;
                // The cached frequency takes precedence over the server's. For example, a cached 3
                // is stored as 2, and a new item with 1 is stored as 0, so the next fetch lists
                // its id. The listener receives every item whatever its frequency.
                if (this.messageCache.containsKey(key)) {
                    freq = ((MsgItem) this.messageCache.get(key)).getShowFrequency();
                } else {
                    freq = item.getShowFrequency();
                }

                --freq;
                item.setShowFrequency(freq);
                this.messageCache.put(key, item);
                MsgBoxManager.this.listener.onMessage(item);
            }

            UserLoginRet loginRet = LoginManager.getInstance().getLoginRet();
            // The cache is written back only after every item has been delivered.
            ObjectStorageHelper.putObject("YSDK MSGBOX" + loginRet.open_id, this.messageCache);
        }

        private void reportRequest(MsgResponse resp) {
            Map msgMap = new HashMap();
            String requestTag;
            String requestContent;
            // A null response is reported as status -1 with the null-response code; otherwise
            // status is 0 and the server ret and printed messages are added.
            if (resp == null) {
                requestTag = "request_status";
                requestContent = String.valueOf(-1);
                msgMap.put(requestTag, requestContent);
                requestTag = "error_code";
                requestContent = String.valueOf(ReportConstants.ResultCode.MSGBOX_RESPONSE_NULL.getCode());
                msgMap.put(requestTag, requestContent);
            } else {
                msgMap.put("request_status", String.valueOf(0));
                msgMap.put("error_code", String.valueOf(resp.ret));
                requestContent = MsgItem.printMsgItemMap(resp.messages);
                requestTag = "MsgBox_Request";
                msgMap.put(requestTag, requestContent);
            }

            long timeStamp = System.currentTimeMillis();
            UserLoginRet loginRet = LoginManager.getInstance().getLoginRet();
            ReportManager.reportEvent("YSDK_MsgBox_Request_Receive", loginRet.ret, "", loginRet.platform, loginRet.open_id, msgMap, timeStamp, true, EventAction.Default, "");
        }

        private void reportPush(MsgResponse resp) {
            String jsonContent = resp.getRawJson();
            Map msgMap = new HashMap();
            msgMap.put("msg_push_json", jsonContent);
            long timeStamp = System.currentTimeMillis();
            UserLoginRet loginRet = LoginManager.getInstance().getLoginRet();
            ReportManager.reportEvent("YSDK_MSG_PUSH_RESPONSE", loginRet.ret, "", loginRet.platform, loginRet.open_id, msgMap, timeStamp, true, EventAction.Default, "");
        }

        private void requestMsgBox() {
            Map msgMap = new HashMap();
            long timeStamp = System.currentTimeMillis();
            UserLoginRet loginRet = LoginManager.getInstance().getLoginRet();
            ReportManager.reportEvent("YSDK_MsgBox_Request", loginRet.ret, "", loginRet.platform, loginRet.open_id, msgMap, timeStamp, true, EventAction.Default, "");
        }
    }

    public class MsgBoxHandler extends Handler {
        public MsgBoxHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    MsgBoxManager.this.remoteSource.flushMessages();
                    break;
                case 3:
                    MsgBoxManager.this.localSource.deliverPending();
                    break;
                default:
                    break;
            }
        }
    }

    public class LoginDelayHandler extends Handler {
        public LoginDelayHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    MsgBoxManager.this.remoteSource.fetchMessages();
                default:
            }
        }
    }

    public class LocalMsgSource {
        /**
         * Holds at most the latest parsed item; a second parseJson before delivery replaces it.
         */
        private MsgItem pendingMsg;

        public LocalMsgSource() {
        }

        public void parseJson(String jsonStr) throws JSONException {
            JSONObject mainObject = new JSONObject(jsonStr);
            this.pendingMsg = MsgBoxManager.this.parseMsgItem(mainObject);
            // Parsing happens on the caller's thread, while delivery happens later on the main
            // handler's looper.
            MsgBoxManager.this.mainHandler.sendEmptyMessage(3);
        }

        public void deliverPending() {
            // Clearing after delivery means a repeated code 3 delivers nothing.
            if (null != this.pendingMsg) {
                MsgBoxManager.this.listener.onMessage(this.pendingMsg);
                this.pendingMsg = null;
            }

        }
    }
}
