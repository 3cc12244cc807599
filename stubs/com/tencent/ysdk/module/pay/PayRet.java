// Stand-in for the Tencent YSDK pay service (not served by any registry): the answer to a purchase.
package com.tencent.ysdk.module.pay;

public class PayRet {
    public static final int PAY_STATE_SUCCESS = 0;
    public static final int PAY_STATE_CANCEL = 1;

    public int ret;
    public int flag;
    public int payState;
    public int errorCode;
    public String msg;

    public PayRet(int ret, int flag, int payState, String msg) {
        this.ret = ret;
        this.flag = flag;
        this.payState = payState;
        this.msg = msg;
    }
}
