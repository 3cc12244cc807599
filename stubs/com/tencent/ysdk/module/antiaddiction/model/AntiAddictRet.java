// Stand-in for the Tencent game SDK (YSDK; not served by any registry): the result of an anti-addiction check.
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
}
