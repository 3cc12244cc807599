/*
 * Parses the reply to an SMS verification-code request. When the base fields succeed it reads
 * smsSeq and then the data object, and a missing data object or a nonzero code sets an error ret,
 * flag and message.
 */
package com.tencent.ysdk.shell;

import org.json.JSONObject;

public class SendSmsVerifyCodeResponse
  extends BaseResponse
{
  private int code;
  private String messageId;
  private String smsMsg;
  private String session;
  private int feeNum;
  private String smsSeq;
  
  public String getSmsSeq()
  {
    return this.smsSeq;
  }
  
  public int getCode()
  {
    return this.code;
  }
  
  private void parseResponse(JsonWrapper responseData)
  {
    JSONObject data = responseData.optJSONObject("data");
    if (data == null)
    {
      this.ret = 1;
      this.flag = 104006;
      this.msg = "get sms code return empty";
      return;
    }
    this.code = data.optInt("code");
    this.messageId = data.optString("messageid");
    this.smsMsg = data.optString("msg");
    this.session = data.optString("session");
    this.feeNum = data.optInt("fee_num");
    if (this.code == 0) {
      return;
    }
    this.ret = 1;
    // Code -14 maps to flag 104012; any other nonzero code, such as -1, maps to 104007.
    this.flag = (this.code == -14 ? 104012 : 104007);
    this.msg = "get sms fail";
  }
  
  @Override
  public void onParse(JsonWrapper response)
  {
    super.parseBaseFields(response);
    // A failed base result stops here, leaving every SMS field unset.
    if (this.ret != 0) {
      return;
    }
    // smsSeq is read before the data check, so it is kept even when data is missing.
    this.smsSeq = response.optString("smsSeq");
    parseResponse(response);
  }
  
  public String getMessageId()
  {
    return this.messageId;
  }
  
  @Override
  public String toString()
  {
    return "SendSmsVerifyCodeResponse{code=" + this.code + ", messageid='" + this.messageId + '\'' + ", smsSeq='" + this.smsSeq + '\'' + ", session='" + this.session + '\'' + ", feeNum=" + this.feeNum + ", smsMsg='" + this.smsMsg + '\'' + ", " + "ret=" + this.ret + ", flag=" + this.flag + ", msg='" + this.msg + '\'' + '}';
  }
}
