/*
 * A platform request for the "/hope/reportExecute" path, with its URL built from an account
 * object. getApiName appends the URL-encoded openId, accessToken and expireTime as the ruleName,
 * instrTraceId and execTime values, then the common parameters from buildQuery. The success and
 * failure callbacks do nothing.
 */
package com.tencent.ysdk.shell;

public class ReportExecuteRequest extends PlatformRequest
{
    
    private PlatformAccount ruleExecution;
    
    public ReportExecuteRequest(PlatformAccount ruleExecution)
    {
        super("/hope/reportExecute");
        this.ruleExecution = ruleExecution;
        
    }
    
    @Override
    public String getApiName()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("?").append("ruleName").append("=").append(UrlEncoder.encode(ruleExecution.openId)).append("&").append("instrTraceId")
                .append("=").append(UrlEncoder.encode(ruleExecution.accessToken)).append("&").append("execTime").append("=")
                .append(UrlEncoder.encode(String.valueOf(ruleExecution.expireTime)));
        
        try
        {
            builder.append(buildQuery(ruleExecution.platform, ruleExecution.nickname));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            YLog.e("YSDK_DOCTOR", "获取URL通用参数异常");
            // When the common parameters can't be built, an empty string is returned instead of a
            // partial URL.
            return "";
        }
        
        return getUrl() + builder.toString();
    }
    
    @Override
    public void onSuccess(int resultCode, JsonWrapper json)
    {
    
    }
    
    @Override
    public void onFailure(int resultCode, String resultMsg)
    {
    
    }
}
