/*
 * Checks whether a string is a literal IP address. Any dot makes it parse as dotted IPv4, and
 * otherwise it must be a full eight-group IPv6 address.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

public class IpAddressValidator {
    public static boolean isValidIp(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return false;
        }
        // Index of the last separator seen; each part runs from just after it to the next
        // separator, or to the end for the last part.
        int previousSeparator = -1;
        if (ip.indexOf(46) >= 0) {
            // IPv4: four decimal parts of 1 to 3 digits, each at most 255 and without leading zeros
            int part = 0;
            while (part < 4) {
                int separator;
                // The last part runs to the end of the string, so in "1.2.3.4.5" the fourth part
                // is "4.5", whose dot fails the digit check.
                if (part == 3) {
                    separator = ip.length();
                } else {
                    separator = ip.indexOf(46, previousSeparator + 1);
                }
                if (separator < 0) {
                    return false;
                }
                int partLength = separator - previousSeparator - 1;
                if (partLength < 1 || partLength > 3) {
                    return false;
                }
                int partStart = previousSeparator + 1;
                int value = 0;
                for (int pos = partStart; pos < separator; pos++) {
                    if (!Character.isDigit(ip.charAt(pos))) {
                        return false;
                    }
                    // With at most three digits the value is at most 999, so the 255 check cannot
                    // overflow.
                    value = value * 10 + (ip.charAt(pos) - '0');
                }
                if (value > 255) {
                    return false;
                }
                // Leading zeros fail: "01" is rejected here and "00" just below, while a lone "0"
                // passes.
                if (value > 0 && ip.charAt(partStart) == '0') {
                    return false;
                }
                if (value == 0 && partLength > 1) {
                    return false;
                }
                part++;
                previousSeparator = separator;
            }
            return true;
        }
        // IPv6: eight colon-separated parts of 1 to 4 hex digits
        int part = 0;
        while (part < 8) {
            int separator;
            if (part == 7) {
                separator = ip.length();
            } else {
                separator = ip.indexOf(58, previousSeparator + 1);
            }
            if (separator < 0) {
                return false;
            }
            // An empty group, as in "::" shorthand, has length 0 and fails, so compressed forms
            // are rejected.
            int partLength = separator - previousSeparator - 1;
            if (partLength < 1 || partLength > 4) {
                return false;
            }
            // Each character must be a decimal digit or a to f in either case, so "0DB8" passes
            // and "g1" fails.
            for (int pos = previousSeparator + 1; pos < separator; pos++) {
                if (!Character.isDigit(ip.charAt(pos))
                        && ('a' > Character.toLowerCase(ip.charAt(pos)) || Character.toLowerCase(ip.charAt(pos)) > 'f')) {
                    return false;
                }
            }
            part++;
            previousSeparator = separator;
        }
        return true;
    }
}
