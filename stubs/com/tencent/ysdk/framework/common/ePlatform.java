// Stand-in for the Tencent game SDK (YSDK; not served by any registry): the platforms a player signs in with.
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    QQ,
    WX
}
