// Stand-in for the Tencent game SDK (YSDK; not served by any registry): the result of a login.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int errorCode;
    public String msg = "";
    public String open_id = "";
    public String nick_name = "";
}
