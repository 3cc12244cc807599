/*
 * Converts a JSON client event into a command built from its eventType and data, and drops
 * replays: a non-empty traceId is remembered in a static set that every parser in the process
 * shares, and a later event with the same id gets the EmptyCommandFactory command instead.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class ClientEventParser {

    private static final Set traceIdSet = new HashSet();

    /**
     * 解析客户端事件
     *
     * @param clientEvent 包含 eventType、data、traceId 的JSON字符串
     */
    public ClientCommand parseEvent(String clientEvent) {
        if (clientEvent == null) {
            return EmptyCommandFactory.create();
        }
        try {
           JSONObject jsonObject = new JSONObject(clientEvent);
            String eventType = jsonObject.optString("eventType");
            String data = jsonObject.optString("data");
            String traceId = jsonObject.optString("traceId");
            //判断命令是否已经执行
            if (!TextUtils.isEmpty(traceId) && traceIdSet.contains(traceId)) {
                YLog.debug("YSDK_CG_LOGIN","this command is executed:"+traceId);
                return EmptyCommandFactory.create();
            }
            // The id is recorded before the factory runs, so a replay is dropped even if the first
            // attempt threw. Events without a traceId read as empty and are never deduplicated.
            if(!TextUtils.isEmpty(traceId)){
                traceIdSet.add(traceId);
                YLog.debug("YSDK_CG_LOGIN","add this command:"+traceId);
            }
          return   CgClientCommandFactory.createCommand(eventType,data);
        } catch (Exception e) {
            YLog.error("YSDK_CG_LOGIN","parse client event fail."+e.getMessage());
        }
        return EmptyCommandFactory.create();
    }
}
