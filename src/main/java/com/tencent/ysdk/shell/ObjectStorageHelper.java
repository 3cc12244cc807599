/*
 * Saves a value in one private SharedPreferences file by serializing it with Java object streams
 * and storing the bytes as uppercase hex text, and reverses this on read. putObject and getObject
 * are synchronized on the class. Both skip the write or return null when preferences can't be
 * obtained. A read that fails for any reason yields null.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.ysdk.shell.framework.AppContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/*
* 将可序列化对象以十六进制字符串形式保存在 SharedPreferences 中
* */
public class ObjectStorageHelper {
    private static String spName = "OBJECT_STORAGE_SP";

    /**
     * Returns null instead of throwing when the application context or the preferences lookup
     * fails.
     */
    @Nullable
    private static synchronized SharedPreferences getPreferences() {
        SharedPreferences storedData = null;
        try {
            storedData = AppContext.getInstance().getApplicationContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
        } catch (Throwable t) {
            YLog.debug("YSDK." + "ObjectStorageHelper", t.getLocalizedMessage());
        }
        return storedData;
    }

    /**
     * Maps '0'-'9' to 0-9 and 'A'-'F' to 10-15, since 'A' (65) minus '7' (55) is 10. Lowercase and
     * any other character give null.
     */
    private static Integer hexDigitValue(char c) {
        int i;
        if (c >= '0' && c <= '9') {
            i = c - '0';
        } else if (c < 'A' || c > 'F') {
            return null;
        } else {
            i = c - '7';
        }
        return i;
    }

    /**
     * Same mapping as hexDigitValue, but multiplied by 16 for the first character of a pair, so
     * 'B' gives 176.
     */
    private static Integer hexHighNibble(char c) {
        if (c >= '0' && c <= '9') {
            return (c - '0') * 16;
        }
        if (c < 'A' || c > 'F') {
            return null;
        } else {
            return (c - '7') * 16;
        }
    }

    /**
     * Upper-cases and trims first, so lowercase hex is accepted. Returns null for an odd length or
     * any non-hex character, and a null argument throws on toUpperCase.
     */
    public static byte[] hexStringToBytes(String hex) {
        String normalized = hex.toUpperCase().trim();
        if (normalized.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[(normalized.length() / 2)];
        int i = 0;
        while (i < normalized.length()) {
            Integer hexHighNibble = hexHighNibble(normalized.charAt(i));
            int lowIndex = i + 1;
            Integer hexDigitValue = hexDigitValue(normalized.charAt(lowIndex));
            if (hexHighNibble == null || hexDigitValue == null) {
                return null;
            }
            // lowIndex is the odd index, so lowIndex / 2 is the byte index; "3F" gives 48 + 15 = 63.
            bytes[lowIndex / 2] = (byte) (hexHighNibble.intValue() + hexDigitValue.intValue());
            i = lowIndex + 1;
        }
        return bytes;
    }

    public static synchronized Object getObject(String key) {
        Object object = null;
        try {
            SharedPreferences preferences = getPreferences();
            if (preferences == null) {
                return null;
            }

            if (!preferences.contains(key)) {
                return null;
            }

            // An empty stored string is skipped and yields null without deserializing anything.
            String personString = preferences.getString(key, "");
            if (!TextUtils.isEmpty(personString)) {
                // If the text isn't valid hex the array is null, so the stream constructor throws,
                // and the catch below turns that into a null result.
                byte[] base64Bytes = hexStringToBytes(personString);
                ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
                ObjectInputStream ois = new ObjectInputStream(bais);
                object = ois.readObject();
            }
        } catch (Exception e) {
            // 数据无法读取时返回 null
        }

        return object;
    }

    private static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        if (bytes.length == 0) {
            return "";
        }
        // Each byte becomes exactly two characters: 10 gives "a", which is padded to "0A", and -1
        // is masked to 255, giving "FF".
        StringBuffer stringBuffer = new StringBuffer(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            String hexString = Integer.toHexString(bytes[i] & 255);
            if (hexString.length() < 2) {
                stringBuffer.append(0);
            }
            stringBuffer.append(hexString.toUpperCase());
        }
        return stringBuffer.toString();
    }

    public static synchronized void putObject(String key, Object object) {
        try {
            SharedPreferences preferences = getPreferences();
            if (preferences == null) {
                return;
            }

            SharedPreferences.Editor spEdit = preferences.edit();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            byte[] buffer = baos.toByteArray();
            String base64Data = bytesToHex(buffer);
            spEdit.putString(key, base64Data);
            // commit writes synchronously, so the value is persisted by the time putObject
            // returns.
            spEdit.commit();
        } catch (IOException e) {
            YLog.debug("YSDK." + "ObjectStorageHelper", e.getLocalizedMessage());
        }
    }

}
