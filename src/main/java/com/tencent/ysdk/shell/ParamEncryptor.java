/*
 * Passes all four arguments unchanged to Encryptor.encrypt and returns its result.
 */
package com.tencent.ysdk.shell;

public class ParamEncryptor {

	public static String encrypt(String appkey, String os, String appid, String param)
	{
		return com.tencent.ysdk.crypt.Encryptor.encrypt(appkey, os, appid, param);
	}
}
