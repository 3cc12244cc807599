// Stand-in for the Tencent YSDK pay service (not served by any registry): the goods of one purchase.
package com.tencent.ysdk.module.pay;

public class PayItem {
    public String id;
    public String name;
    public String desc;
    public String unit;
    public int price;
    public int num;
}
