/*
 * A phone-number request whose responses are parsed into AuthInfo2 objects, each tagged with the
 * msgId of the request that produced it.
 */
package com.tencent.ysdk.shell;

import androidx.annotation.NonNull;

public class DefaultTaskHandler extends PhoneNumberRequest {

    /**
     * 创建一个PhoneNumberRequest
     *
     * @param url      请求url地址
     * @param msgId    消息ID
     * @param callBack 回调
     */
    public DefaultTaskHandler(@NonNull String url, String msgId, ResponseCallback callBack) {
        super(url, msgId, callBack);
    }

    @Override
    public AuthInfo2 buildResponse(int retCode, JsonWrapper jsonObject) {
        AuthInfo2 authInfo2 = new AuthInfo2();
        authInfo2.parse(retCode, jsonObject);
        // parse fills the object from retCode and the JSON, and msgId is set afterwards so the
        // result carries this request's ID.
        authInfo2.msgId = msgId;
        return authInfo2;
    }

    @Override
    public int getDataType() {
        return 1;
    }

    @Override
    public AuthInfo2 createEmptyResponse() {

        // The empty response has no msgId set, unlike the one built by buildResponse.
        return new AuthInfo2();
    }
}
