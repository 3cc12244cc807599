// Stand-in for the Tencent YSDK (not served by any registry). Pay: buyGoods keeps the open purchase
// and answers it unpaid (cancelled by the user) on the main thread; only a test's own call to
// answerPendingPurchase can answer it otherwise first.
package com.tencent.ysdk.api;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;

public final class YSDKApi {
    private static PayListener pendingPurchase;
    private static PayItem pendingItem;

    private YSDKApi() {
    }

    public static void buyGoods(boolean isCanChange, String zoneId, PayItem item, String appKey,
            byte[] appResData, String midasExt, String goodsTokenUrl, PayListener listener) {
        synchronized (YSDKApi.class) {
            pendingPurchase = listener;
            pendingItem = item;
        }
        new Handler(Looper.getMainLooper()).post(() ->
                answerPendingPurchase(new PayRet(0, 4001, PayRet.PAY_STATE_CANCEL, "cancelled")));
    }

    /** The goods of the purchase waiting for its answer, or null. */
    public static synchronized PayItem getPendingItem() {
        return pendingItem;
    }

    /** Answers the open purchase, if any; returns whether there was one. */
    public static boolean answerPendingPurchase(PayRet ret) {
        PayListener listener;
        synchronized (YSDKApi.class) {
            listener = pendingPurchase;
            pendingPurchase = null;
            pendingItem = null;
        }
        if (listener == null) {
            return false;
        }
        listener.OnPayNotify(ret);
        return true;
    }
}
