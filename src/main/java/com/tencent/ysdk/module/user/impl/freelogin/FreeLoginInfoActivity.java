/*
 * Reads the loginInfo query parameter from the launching intent's URI and stores it in the
 * free-login API instance. It reports back through a result code: 100 on success, or 200 if
 * reading or storing throws. The activity finishes on every path and logs the elapsed time in
 * seconds.
 */
package com.tencent.ysdk.module.user.impl.freelogin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.tencent.ysdk.innerapi.DynamicInnerApi;
import com.tencent.ysdk.libware.file.Logger;

/**
 * 免登陆获取参数
 */
public class FreeLoginInfoActivity extends Activity {
    //接受数据的请求code
    public static final int REQ_CODE_LOGIN_INFO = 0;
    //获取数据成功的返回code
    public static final int RES_CODE_GET_LOGIN_INFO_SUCC = 100;
    //获取数据失败的返回code
    public static final int RES_CODE_GET_LOGIN_INFO_FAILED = 200;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start time for the elapsed-seconds figure logged in finally.
        long start = System.currentTimeMillis();
        Logger.d("YSDK_LOGIN", "FreeLoginInfoActivity>>>onCreate");
        Intent intent = getIntent();
        //获取数据
        Uri data = intent.getData();
        try {
            // A missing URI throws here and lands in the failure branch.
            FreeLoginUserApi.getInstance().setLoginInfo(data.getQueryParameter("loginInfo"));
            Logger.d("YSDK_LOGIN", "login info:" + (FreeLoginUserApi.getInstance().getLoginInfo() != null ? "[set]" : "null"));
            //设值返回值
            if(DynamicInnerApi.isDebugVersion()){
                // Debug builds return the launching intent as result data.
                setResult(RES_CODE_GET_LOGIN_INFO_SUCC, intent);
            }else{
                setResult(RES_CODE_GET_LOGIN_INFO_SUCC);
            }
        }catch (Exception e){
            // The logged URI has its query cleared, keeping login info out of the log.
            Logger.w("YSDK_LOGIN", "wrong parse,data:"+(data!=null?data.buildUpon().clearQuery().build().toString():"")+",exception:"+ Log.getStackTraceString(e));
            setResult(RES_CODE_GET_LOGIN_INFO_FAILED);
            // The finally block still runs, so failure also finishes the activity.
            return;
        }finally {
            //返回
            Logger.d("YSDK_LOGIN", "parase data end, finish activity, cost=" + (System.currentTimeMillis() - start)/1000f + "s");
            finish();
        }
    }
}
