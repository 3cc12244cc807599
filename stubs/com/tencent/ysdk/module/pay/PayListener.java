// Stand-in for the Tencent YSDK pay service (not served by any registry): receives the answer to a purchase.
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
