/*
 * Builds the network part of the getMobileInfo reply from NetworkUtil's detect status, and starts
 * detection when the state is UN_DETECT. The fields are read from the status object fetched before
 * that call, and each key is filled from the status member written beside it. On any exception the
 * partly filled object is returned.
 */
package com.tencent.ysdk.shell.framework.web.jsbridge;

import android.content.Context;

import com.tencent.ysdk.shell.DetectState;
import com.tencent.ysdk.shell.NetworkUtil;
import com.tencent.ysdk.shell.DeviceInfo2;
import com.tencent.ysdk.shell.DetectStatus;

import org.json.JSONObject;

/**
 * <b>为JSBridge组装网络信息</b>
 */
class NetworkInfo2
{

	public static JSONObject getNetworkInfo(Context c)
	{
		JSONObject jsonObject = new JSONObject();
		DetectStatus status = NetworkUtil.getDetectStatus(c);
		if (status.state == DetectState.UN_DETECT)
		{
			NetworkUtil.detect(c);
		}
		try
		{
			jsonObject.put("apn", status.state);
			jsonObject.put("isWap", status.checked ? 1 : 0);
			jsonObject.put("groupNetType", NetworkUtil.getGroupNetType(c));
			jsonObject.put("networkOperator", status.message); 
			jsonObject.put("networkType", status.retryCount);
			jsonObject.put("wifiBssid", status.detail);
			jsonObject.put("qimei", DeviceInfo2.getQimei());
			jsonObject.put("qimei36", DeviceInfo2.getQimei36());
		} catch (Exception e1)
		{
			// 忽略异常，返回已组装的部分
		}

		return jsonObject;
	}
}
